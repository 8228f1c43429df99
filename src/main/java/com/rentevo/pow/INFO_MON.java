/*
 * Holds one INFO_MON's stats, modifiers, facing, action and hit or effect state. The constructor
 * creates both pos POINTs, movCenter and hitPos, while sprNum, spr and img start null. Many
 * counters are bytes, so they can hold only -128..127.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;

public class INFO_MON {
	public POINT[] pos = new POINT[2];

	short monNum;
	short[][][] sprNum;
	STRUCT_SPRITE[] spr;

	byte delay;
	short maxHp;
	short hp;
	short atk;
	short def;
	short level;
	byte sw;
	short tmpAddDef;
	short tmpAddAtk;
	short timeAddDef;
	short timeAddAtk;
	Bitmap img;
	POINT movCenter;

	byte[] dir = new byte[2];
	int[] act = new int[2];
	byte[] actFrame = new byte[2];
	byte advDir;
	byte lockon;

	byte hitFlag;
	byte efFlag;
	POINT hitPos;
	byte hitFrame;
	byte efFrame;
	byte atkKind;
	byte healCnt;
	byte hitStrong;
	byte actFlag;
	byte pushFlag;

	public INFO_MON() {
		pos[0] = new POINT();
		pos[1] = new POINT();
		movCenter = new POINT();
		hitPos = new POINT();
	}
}
