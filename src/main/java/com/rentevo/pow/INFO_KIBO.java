/*
 * Holds a name and seven short values, with no behavior of its own.
 */
package com.rentevo.pow;

public class INFO_KIBO {

	String name;
	public short incStep;
	public short abilKind;
	public short add;
	public short base;
	public short type;
	public short cost;
	public short imgNum;
}
