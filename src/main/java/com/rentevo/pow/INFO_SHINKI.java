/*
 * Holds a name, level, cost, stats and type; vigor, def and type are bytes limited to -128..127.
 */
package com.rentevo.pow;

public class INFO_SHINKI {

	String name;
	public short level;
	public int cost;
	public short hp;
	public byte vigor;
	public short atk;
	public byte def;
	public byte type;
}
