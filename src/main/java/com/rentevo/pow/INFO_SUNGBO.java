/*
 * Holds a name, image number, type, level, incStep and stats, with no behavior of its own.
 */
package com.rentevo.pow;

public class INFO_SUNGBO {

	String name;
	public byte imgNum;
	public byte type;
	public short level;
	public byte incStep;
	public short hp;
	public byte vigor;
	public byte def;
	public short atk;
}
