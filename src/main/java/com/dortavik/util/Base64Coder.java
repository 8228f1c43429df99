package com.dortavik.util;

/**
 * Decodes Base64 written with '-' and '_' in place of '+' and '/'. Padding is optional; any other
 * character, a misplaced '=' or an impossible length throws Base64DecodingException.
 */
class Base64Coder
{
	private static final String ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
	
	static byte[] decode(String s) throws Base64DecodingException
	{
		int len = s.length();
		// Up to two '=' may end a padded string; any other '=' fails the alphabet check below.
		if (len % 4 == 0)
			while (len > s.length() - 2 && len > 0 && s.charAt(len - 1) == '=')
				len--;
		if (len % 4 == 1)
			throw new Base64DecodingException();
		
		byte[] out = new byte[len * 3 / 4];
		int bits = 0, nbits = 0, n = 0;
		for (int i = 0; i < len; i++) {
			int value = ALPHABET.indexOf(s.charAt(i));
			if (value < 0)
				throw new Base64DecodingException();
			bits = (bits << 6) | value;
			nbits += 6;
			if (nbits >= 8) {
				nbits -= 8;
				out[n++] = (byte) (bits >> nbits);
			}
		}
		return out;
	}
}
