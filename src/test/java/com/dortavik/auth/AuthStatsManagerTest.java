/*
 * Robolectric tests that run AuthStatsManager against real on-device SQLite. setUp gives the
 * telephony service a device id before any Config is built. open() recreates only the limits
 * database, so usage and message data added earlier in a test survive it.
 */
package com.dortavik.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dortavik.Config;
import com.dortavik.auth.db.LimitsHelper;
import com.dortavik.auth.db.MessageHelper;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthStatsManagerTest {
	private static final long DAY = 86400000L;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).get();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("0123");
	}

	/**
	 * Deleting the limits database makes the row start over from the given trial type and length.
	 */
	private AuthStatsManager open(String trialType, String trialLength) {
		activity.deleteDatabase(LimitsHelper.DB_NAME);
		Config config = new Config(activity, "app", "key", "1.0", trialType, trialLength, "1.00", "USD");
		Config.setAppConfig(config);
		AuthStatsManager manager = new AuthStatsManager(activity, config);
		manager.open();
		return manager;
	}

	private PaymentStatus status(String trialType, String trialLength) {
		AuthStatsManager manager = open(trialType, trialLength);
		PaymentStatus status = manager.getPaymentStatus();
		manager.close();
		return status;
	}

	@Test
	public void paymentStatusFollowsTheTrialType() {
		// A date trial of length 1 is still running, while length -1 has already ended.
		assertEquals(PaymentStatus.TRIAL_PERIOD, status("date", "1"));
		assertEquals(PaymentStatus.TIME_EXCEEDED, status("date", "-1"));
		assertEquals(PaymentStatus.PAY_UPFRONT, status("upfront", "0"));
		assertEquals(PaymentStatus.FREE, status("free", "0"));
		try {
			TrialType.getTrialType("unlimited");
			assertTrue("an unknown trial type must not pick one", false);
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void aStoredPurchaseCountsOnlyWhileItsSignatureVerifies() {
		AuthStatsManager manager = open("upfront", "0");
		// "AAAA" cannot verify, so the upfront gate stays in place rather than PURCHASED.
		manager.setPurchase("1", "completed", "AAAA");
		assertEquals(PaymentStatus.PAY_UPFRONT, manager.getPaymentStatus());
		manager.close();
	}

	@Test
	public void syncIsDueOnlyWithUsageRowsADayAfterTheLastSync() {
		AuthStatsManager manager = open("uses", "5");
		// No usage rows yet; after one use, the install is still too recent; after moving the last
		// sync back two days, a sync is due; after clearing the rows, it is not.
		assertFalse(manager.needSync());
		manager.incrementUsage();
		assertFalse(manager.needSync());
		manager.setLastUsageSync(new Date(System.currentTimeMillis() - 2 * DAY), 0);
		assertTrue(manager.needSync());
		manager.removeUsageRows();
		assertFalse(manager.needSync());
		manager.close();
	}

	@Test
	public void startupMessageIsTakenOnceAndOnlyWithinItsDates() {
		long now = System.currentTimeMillis();
		MessageHelper messages = new MessageHelper(activity, "app");
		// "later" is not yet due and "offer" has another type, so only "now" is returned. Once
		// removed, nothing is left to return.
		messages.addMessage("startup", 0, "later", null, new Timestamp(now + DAY), null);
		messages.addMessage("startup", 1, "now", null, new Timestamp(now - DAY), new Timestamp(now + DAY));
		messages.addMessage("offer", 0, "other type", null);
		AuthStatsManager manager = open("uses", "5");
		assertEquals("now", manager.getMessage().message);
		assertNull(manager.getMessage());
		manager.close();
	}
}
