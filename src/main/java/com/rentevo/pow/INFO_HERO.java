/*
 * Holds one hero's mutable state: base stats with add, temporary and timed modifiers, inventories,
 * two-slot position, direction and action arrays, and sprite and bitmap references. The
 * constructor sizes the per-direction action tables. init() must run before any inventory slot or
 * POINT field is read, because until then those arrays hold only nulls, and movCenter and hitPos
 * are null. No method here checks or updates a value; the fields are read and written directly.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;

public class INFO_HERO {

	public String name;
	public int sprNum;
	/**
	 * Only the outer array of 31 slots exists; each slot stays null until it is assigned.
	 */
	public short[][][] actSpr = new short[31][][];

	Bitmap imgHead;
	Bitmap imgBody;

	public int headNum;

	STRUCT_SPRITE[] sprHead;
	STRUCT_SPRITE[] sprBody;
	STRUCT_SPRITE[] sprHeadSk;
	STRUCT_SPRITE[] sprBodySk;

	/**
	 * pos and posTile start as two null slots each and receive their POINTs only in init().
	 */
	public POINT[] pos = new POINT[2];
	public POINT[] posTile = new POINT[2];
	public POINT movCenter;
	public int[] dir = new int[2];

	public int act[] = new int[2];
	public short[] actFrame = new short[2];

	public int killCnt;
	public int killCntView;
	public int fame;
	public int timeAddDef;
	public int timeAddAtk;
	public int tmpAddAtk;
	public int tmpAddDef;
	public int allAtk;
	public int allDef;
	public int allHp;
	public int allVigor;
	public int addAtk;
	public int addVigor;
	public int addHp;
	public int addDef;
	public int advDir;

	public int atk, def, exp, hp, maxHp;
	public int level, vigor, maxVigor;
	public int abilityPoint;
	POINT hitPos;
	public int hitFlag, hitFrame;
	public int efFlag, efFrame;
	public int swordFlag;
	public int atkFrame;
	public int atkKind;
	public int gold;
	/**
	 * Fixed capacities: 22 contribute entries, 5 skill slots, 19 skill flags, 9 equipment, 25 bag
	 * and 5 med slots. init() hard-codes the same 9, 25 and 5, so resizing one of those arrays
	 * also requires changing its loop bound.
	 */
	public short[] contribute = new short[22];
	public int[] skillInv = new int[5];
	public int[] skillFlag = new int[19];
	INFO_ITEM[] equipInv = new INFO_ITEM[9];
	INFO_ITEM[] bagInv = new INFO_ITEM[25];
	INFO_ITEM_MED[] medInv = new INFO_ITEM_MED[5];
	public int[] quickFlag = new int[2];

	public short endJob;
	public short endCountry;
	public int pushFlag;
	public int visitFlag;

	/**
	 * Only the 8-row outer array is created here. Its rows, like those of actDead, the actSk
	 * tables and actInstrument, stay null until assigned.
	 */
	public short[][] actStd = new short[8][];
	public short[][] actWlk;
	public short[][] actAtk1;
	public short[][] actAtk2;
	public short[][] actAtk3;
	public short[][] actAtk4;
	public short[][] actAtk5;
	public short[][] actAtk6;
	public short[][] actDash;
	public short[][] actHit;
	public short[][] actDead;
	public short[][] actSk1;
	public short[][] actSk2;
	public short[][] actSk3;
	public short[][] actSk4;
	public short[][] actSk5;
	public short[][] actSk6;
	public short[][] actSk7;
	public short[][] actSk8;
	public short[][] actSk9;
	public short[][] actSk10;
	public short[][] actSk11;
	public short[][] actSk12;
	public short[][] actSk13;
	public short[][] actInstrument;

	/**
	 * Gives every action table 8 rows. Walk rows get 4 entries, attacks 1..3 get 2, attacks 4..6
	 * and dash get 3, and hit gets 7, all starting at zero.
	 */
	public INFO_HERO() {
		actWlk = new short[8][4];
		actAtk1 = new short[8][2];
		actAtk2 = new short[8][2];
		actAtk3 = new short[8][2];
		actAtk4 = new short[8][3];
		actAtk5 = new short[8][3];
		actAtk6 = new short[8][3];
		actDash = new short[8][3];
		actHit = new short[8][7];
		actDead = new short[8][];
		actSk1 = new short[8][];
		actSk2 = new short[8][];
		actSk3 = new short[8][];
		actSk4 = new short[8][];
		actSk5 = new short[8][];
		actSk6 = new short[8][];
		actSk7 = new short[8][];
		actSk8 = new short[8][];
		actSk9 = new short[8][];
		actSk10 = new short[8][];
		actSk11 = new short[8][];
		actSk12 = new short[8][];
		actSk13 = new short[8][];
		actInstrument = new short[8][];
	}

	/**
	 * Puts a new object in every inventory slot and POINT field; new items start with every field
	 * zero. Calling it again therefore discards all equipment, bag and med contents and all
	 * positions.
	 */
	public void init() {
		for (int i = 0; i < 9; i++)
			equipInv[i] = new INFO_ITEM();
		for (int i = 0; i < 25; i++)
			bagInv[i] = new INFO_ITEM();
		for (int i = 0; i < 5; i++)
			medInv[i] = new INFO_ITEM_MED();
		for (int i = 0; i < 2; i++) {
			pos[i] = new POINT();
		}
		for (int i = 0; i < 2; i++) {
			posTile[i] = new POINT();
		}
		movCenter = new POINT();
		hitPos = new POINT();
	}
}
