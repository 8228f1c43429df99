/*
 * Key codes as plain int constants, shared by any class that implements or names this interface.
 * The digits 0 to 9 map to the consecutive codes 7 to 16, so a digit key's value is its code minus
 * 7 (AVK_5 gives 12 - 7 = 5).
 */
package com.rentevo.pow.gvl;

public interface GVKeyConstants
{
	public static final int AVK_0          = 7;
	public static final int AVK_1          = 8;
	public static final int AVK_2          = 9;
	public static final int AVK_3          = 10;
	public static final int AVK_4          = 11;
	public static final int AVK_5          = 12;
	public static final int AVK_6          = 13;
	public static final int AVK_7          = 14;
	public static final int AVK_8          = 15;
	public static final int AVK_9          = 16;
	public static final int AVK_CLR        = -902;
	public static final int AVK_DOWN       = 20;
	public static final int AVK_L          = 40;
	public static final int AVK_LEFT       = 21;
	public static final int AVK_P          = 44;
	public static final int AVK_Q          = 45;
	public static final int AVK_RIGHT      = 22;
	public static final int AVK_SELECT     = 23;
	/**
	 * The soft keys and clear use negative codes, so they never collide with the positive codes
	 * above; AVK_UNDEFINED at -999 is below all of them.
	 */
	public static final int AVK_SOFT1      = -900;
	public static final int AVK_SOFT2      = -901;
	public static final int AVK_UNDEFINED  = -999;
	public static final int AVK_UP         = 19; 
	public static final int AVK_VOL_DOWN   = 25;
	public static final int AVK_VOL_UP     = 24;


}
