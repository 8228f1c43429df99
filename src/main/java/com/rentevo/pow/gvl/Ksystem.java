/*
 * Writes each message to the Android log at error priority under the tag "POW".
 */
package com.rentevo.pow.gvl;

import android.util.Log;

public class Ksystem
{
	public static void println(String str)
	{
		Log.println(Log.ERROR, "POW", str);
	}
}
