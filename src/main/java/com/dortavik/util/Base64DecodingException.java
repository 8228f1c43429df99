/*
 * Package-private checked exception with no message, caught around the Base64Coder.decode calls in
 * this package.
 */
package com.dortavik.util;

class Base64DecodingException extends Exception
{
	private static final long serialVersionUID = -6859238993650042647L;
}
