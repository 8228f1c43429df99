/*
 * Holds one item's atk, def, hp, vigor, idx and level; init() sets all six to zero.
 */
package com.rentevo.pow;

public class INFO_ITEM {
	public short atk;
	public short def;
	public short hp;
	public short vigor;
	public short idx;
	public byte level;

	void init() {
		atk = def = hp = vigor = idx = level = 0;
	}
}
