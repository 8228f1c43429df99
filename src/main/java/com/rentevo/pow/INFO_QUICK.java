/*
 * Holds raw image bytes, a sprite array, a preallocated pos and several short state values.
 */
package com.rentevo.pow;

public class INFO_QUICK {

	public short quickFlag;
	public byte[] img;
	public STRUCT_SPRITE[] spr;
	public short sprNum;
	public POINT pos = new POINT();
	public short flag, frame, dir;
}
