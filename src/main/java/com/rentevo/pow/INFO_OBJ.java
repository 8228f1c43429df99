/*
 * Holds tile indices and positions for one object; pos and posTile are created with it, and
 * release() nulls both, so neither may be read afterward.
 */
package com.rentevo.pow;

public class INFO_OBJ {
	public short tileIdx, tileNum;
	public POINT pos = new POINT();
	public POINT posTile = new POINT();
	public short frame, sw, hp;
	public short hitFlag;

	void release() {
		pos = null;
		posTile = null;
	}
}
