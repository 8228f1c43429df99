/*
 * Holds per-stage settings: four movDir entries, scrPerMon, six mon kind and count pairs, and
 * evtItem and evt. Each pair is mon1Kind with mon1Num through mon6Kind with mon6Num.
 */
package com.rentevo.pow;

public class INFO_STAGE {
	public short[] movDir = new short[4];
	public short scrPerMon;
	public short mon1Kind;
	public short mon1Num;

	public short mon2Num;
	public short mon2Kind;
	public short mon3Num;
	public short mon3Kind;
	public short mon4Num;
	public short mon4Kind;
	public short mon5Num;
	public short mon5Kind;
	public short mon6Num;
	public short mon6Kind;

	public short evtItem;
	public short evt;

}
