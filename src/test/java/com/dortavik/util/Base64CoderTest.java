/*
 * Checks Base64Coder against the URL-safe alphabet, padding rules and bad input, and checks that
 * PurchaseValidator builds its key.
 */
package com.dortavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.Test;

public class Base64CoderTest {
	@Test
	public void decodesTheUrlSafeAlphabetWithOrWithoutPadding() throws Exception {
		// Tracing "-_8": values 62, 63 and 60 give 18 bits, which yield bytes 0xfb and 0xff; the
		// last 2 bits are dropped.
		byte[] fbff = {(byte) 0xfb, (byte) 0xff};
		assertArrayEquals(fbff, Base64Coder.decode("-_8="));
		assertArrayEquals(fbff, Base64Coder.decode("-_8"));
		assertArrayEquals("ABCD".getBytes("US-ASCII"), Base64Coder.decode("QUJDRA=="));
	}

	@Test
	public void rejectsOtherCharactersAndImpossibleLengths() {
		// "QUJD=" has length 5, so the '=' is kept and 5 % 4 == 1 throws. In "QU=D" and "====", an
		// '=' is left to fail the alphabet check.
		for (String bad : new String[] {"+/8=", "QUJD QUJD", "QUJD$", "Q", "QUJD=", "QU=D", "===="}) {
			try {
				Base64Coder.decode(bad);
				fail(bad);
			} catch (Base64DecodingException e) {
			}
		}
	}

	/** A key that failed to decode would refuse every purchase, genuine ones too. */
	@Test
	public void theBuiltInKeyDecodes() throws Exception {
		Field key = PurchaseValidator.class.getDeclaredField("public_key");
		key.setAccessible(true);
		assertNotNull(key.get(new PurchaseValidator()));
	}
}
