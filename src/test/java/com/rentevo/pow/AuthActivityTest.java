/*
 * Robolectric tests that drive AuthActivity from launch. A licence server process starts once per
 * class, and its address goes into the dortavik.api_url property. Its output lines are read back
 * to see requests. Within a test, repeated launches share the app's databases, so earlier uses and
 * messages carry over. The expected purchase URL shows the app config in use: app id, version
 * 1.0.0, and 4.99 USD.
 */
package com.rentevo.pow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortavik.Config;
import com.dortavik.activity.NoConnection;
import com.dortavik.activity.NoPurchase;
import com.dortavik.activity.PaymentActivity;
import com.dortavik.activity.WebPaymentActivity;
import com.dortavik.auth.db.LimitsHelper;
import com.dortavik.auth.db.MessageHelper;
import com.dortavik.auth.db.UsageHelper;
import com.dortavik.util.RFC3339Timestamp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trial gate as the program starts it: AuthActivity with the licence-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
	private static final String DEVICE_ID = "356938035643809";
	private static Process licenceServer;
	private static BufferedReader serverLog;

	@BeforeClass
	public static void startLicenceServer() throws Exception {
		// readLine blocks until the server prints "listening on " and its URL. Standard error is
		// merged into the same reader.
		licenceServer = new ProcessBuilder("python3", "stubs/licence_server.py", "0").redirectErrorStream(true).start();
		serverLog = new BufferedReader(new InputStreamReader(licenceServer.getInputStream()));
		System.setProperty("dortavik.api_url", serverLog.readLine().replace("listening on ", ""));
	}

	@AfterClass
	public static void stopLicenceServer() {
		licenceServer.destroy();
	}

	/**
	 * The device id must be set before setup() runs the activity's creation.
	 */
	private static AuthActivity launch(String deviceId) {
		ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class);
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return controller.setup().get();
	}

	/** Robolectric hands out the most recently started activity first. */
	private static String lastStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Opens the app's database files by name, to inspect or change what AuthActivity stored.
	 */
	private static SQLiteDatabase db(String name) {
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Running the main looper until idle lets the click's queued work take effect before the test
	 * checks it.
	 */
	private static void click(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstUseIsCountedAndStartsTheGame() {
		// On a first launch the game activity starts, AuthActivity finishes, and exactly one usage
		// row is stored.
		AuthActivity auth = launch(DEVICE_ID);
		assertEquals(pow.class.getName(), lastStarted(auth));
		assertTrue(auth.isFinishing());
		assertEquals(1, DatabaseUtils.queryNumEntries(db(UsageHelper.DB_NAME), UsageHelper.DB_NAME));
	}

	@Test
	public void spentTrialOpensThePurchasePageAndRefusesAnUnverifiedPurchase() throws Exception {
		// One launch spends the trial under this config, so the second shows the expiry dialog.
		launch(DEVICE_ID);
		AuthActivity auth = launch(DEVICE_ID);
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Trial Expired", shadowOf(expired).getTitle());
		click(expired);
		Intent purchase = shadowOf(auth).getNextStartedActivityForResult().intent;
		WebPaymentActivity page = Robolectric.buildActivity(WebPaymentActivity.class, purchase).setup().get();
		WebView view = (WebView) shadowOf(page).getContentView();
		assertEquals(Config.web_purchase_url + "&app_id=YOUR_APP_ID&api_key=YOUR_APP_SECRET&device_id=" + DEVICE_ID
				+ "&model_id=" + URLEncoder.encode("Android:" + Build.MODEL, "utf-8") + "&app_version=1.0.0"
				+ "&item_type=Application&item_id=YOUR_APP_ID&amount=4.99&currency_code=USD",
				shadowOf(view).getLastLoadedUrl());

		// A signature in the URL-safe alphabet that was never produced with the validator's key.
		String forged = Base64.getUrlEncoder().encodeToString(new byte[261]);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"mrl://payment/purchased?purchase_id=1&purchase_status=completed&signature=" + forged);
		// The failed check sends AuthActivity to NoPurchase. A further launch still expires, so
		// the purchase was not taken as verified.
		assertEquals(PaymentActivity.RESULT_PURCHASE_FAILED, shadowOf(page).getResultCode());
		auth.onActivityResult(WebPaymentActivity.PURCHASE, shadowOf(page).getResultCode(), null);
		assertEquals(NoPurchase.class.getName(), lastStarted(auth));
		launch(DEVICE_ID);
		assertEquals("Trial Expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void cancelDeniedAndLoadErrorSetTheResultsAuthActivityDispatchesOn() {
		AuthActivity auth = launch(DEVICE_ID);
		List<Integer> results = new ArrayList<Integer>();
		List<String> next = new ArrayList<String>();
		for (String action : new String[] {"cancel", "denied", null}) {
			WebPaymentActivity page = Robolectric.buildActivity(WebPaymentActivity.class).setup().get();
			WebView view = (WebView) shadowOf(page).getContentView();
			WebViewClient client = shadowOf(view).getWebViewClient();
			if (action != null)
				client.shouldOverrideUrlLoading(view, "mrl://payment/" + action);
			else
				client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "offline", Config.web_purchase_url);
			assertTrue(page.isFinishing());
			results.add(shadowOf(page).getResultCode());
			auth.onActivityResult(WebPaymentActivity.PURCHASE, shadowOf(page).getResultCode(), null);
			next.add(lastStarted(auth));
		}
		// Cancel maps to RESULT_CANCELED, denied to purchase failed, and a load error to no
		// connection; AuthActivity opens NoPurchase, NoPurchase and NoConnection in turn.
		assertEquals(Arrays.asList(Activity.RESULT_CANCELED, PaymentActivity.RESULT_PURCHASE_FAILED,
				PaymentActivity.RESULT_NO_CONNECTION), results);
		assertEquals(Arrays.asList(NoPurchase.class.getName(), NoPurchase.class.getName(),
				NoConnection.class.getName()), next);
	}

	@Test
	public void dueSyncPostsTheUsageRowsAndKeepsThemWhenRefused() throws Exception {
		launch(DEVICE_ID);
		ContentValues lastSync = new ContentValues();
		// Moves the last sync two days back, so the next launch finds a sync due.
		lastSync.put(LimitsHelper.KEY_LAST_USAGE_SYNC, RFC3339Timestamp.create(new Date(System.currentTimeMillis() - 2 * 86400000L)));
		db(LimitsHelper.DB_NAME).update(LimitsHelper.DB_NAME, lastSync, null, null);
		launch(DEVICE_ID);
		// ready() does not block; a line is expected because syncUsage waits for the sync thread
		// before launch returns.
		assertTrue("no request reached the licence server", serverLog.ready());
		String request = serverLog.readLine();
		assertTrue(request, request.contains("/usage?") && request.contains("\"client_record_num\":1"));
		// The one usage row is still there after the server refused the request.
		assertEquals(1, DatabaseUtils.queryNumEntries(db(UsageHelper.DB_NAME), UsageHelper.DB_NAME));
	}

	@Test
	public void storedMessageShowsFirstAndAnActionOrLoadErrorGoesOnToTheUsageCheck() {
		// The message uses the same app id as the config, so AuthActivity shows it first and
		// starts nothing until the close link.
		MessageHelper messages = new MessageHelper(RuntimeEnvironment.getApplication(), "YOUR_APP_ID");
		messages.addMessage("startup", 1, "<p>News</p>", null);
		AuthActivity auth = launch(DEVICE_ID);
		WebView view = (WebView) shadowOf(auth).getContentView();
		assertEquals("<p>News</p>", shadowOf(view).getLastLoadData().data);
		assertNull(shadowOf(auth).getNextStartedActivity());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mrl://startup/close");
		assertEquals(pow.class.getName(), lastStarted(auth));

		// This message has only a URL. Its load error moves on to the usage check, which on this
		// second launch reports the trial as expired.
		messages.addMessage("startup", 1, null, "http://news.example/");
		view = (WebView) shadowOf(launch(DEVICE_ID)).getContentView();
		assertEquals("http://news.example/", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://news.example/");
		assertEquals("Trial Expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void withoutPhonePermissionTheDialogShowsAndClosingItFinishes() {
		// With phone-state permission refused, the dialog shows, and the activity stays open until
		// the dialog's button is pressed.
		ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class);
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		AuthActivity auth = controller.setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Permission Missing", shadowOf(dialog).getTitle());
		assertFalse(auth.isFinishing());
		click(dialog);
		assertTrue(auth.isFinishing());
	}
}
