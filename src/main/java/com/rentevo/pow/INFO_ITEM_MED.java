/*
 * Holds the count and index stored in each of INFO_HERO's five medInv slots.
 */
package com.rentevo.pow;

public class INFO_ITEM_MED {
	public short cnt;
	public short idx;
}
