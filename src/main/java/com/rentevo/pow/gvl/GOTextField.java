/*
 * Edits a single line of letters. keyPressed appends a–z or A–Z, and the two delete keys remove
 * the last character, while the cursor follows the end of the buffer.
 */
package com.rentevo.pow.gvl;

public class GOTextField implements GVKeyConstants{
	private int fieldType;
	private int	keyCnt;
	private char lastKey;
	public static final int	CURSOR_TIME_MAX = 3000;
	
	static final int RESULT_NONE = 0;
	static final int RESULT_CANCELED = 1;
	static final int RESULT_CONFIRMED = 2;

	public static final int FIELD_TYPE_ENGLISH = 10;
	public static final int FIELD_TYPE_NUMBER = 11;
	public static final int FIELD_TYPE_ANY = 12;

	private StringBuffer buff;
	private int cursor;
	private int max;
	private int history;

	public GOTextField (String str, int max, int field) {
		buff = new StringBuffer(str);
		this.max		=	max	;
		this.fieldType	=	field ;
		keyCnt = 0;
		lastKey = 0x20;
		cursor = str.length();
	}
	
	/**
	 * @param pos -1 left, 1 right
	 */
	private void cursorMove(int pos) {
		// The cursor moves only when the new position equals the current length and stays within 0
		// to max-1. After deleting from "AB", length 1 pulls the cursor from 2 to 1.
		if ((cursor + pos >=0) && (cursor + pos <= max-1)) {
			if (getLength() == cursor + pos)
				cursor = cursor + pos;
		}
	}

	public int getCursor() {
		return cursor;
	}

	public int getLength() {
		return (buff.length() == 0)? 0 : buff.length();
	}
	
	public String getString() {
		return new StringBuffer(buff.toString()).toString();
	}
	
	public int keyPressed(int k) {
		int len = buff.length() -1;
		// -901 and -902 delete the last character
		if ( k == AVK_SOFT2 || k == AVK_CLR) {
			// Deleting from an empty buffer returns RESULT_CANCELED; every other path returns 0.
			if (len < 0 )
				return RESULT_CANCELED;
			buff.setLength(len);
			history = k;
			keyCnt = 0;
			cursorMove(-1);
		} else 
		if ( (k >= 'a' && k <= 'z') || (k >= 'A' && k <= 'Z')) {
			char myK = (char)k;
			
			// keyCnt counts repeated presses of the same letter, but it is reset to 1 whenever a
			// letter is appended at the cursor.
			if (lastKey != myK) {
				keyCnt = 0;
			}
			
			lastKey = myK;
			keyCnt++;

			// When the cursor sits at the end, the letter is appended without checking max. The
			// max check applies only when the cursor and the length differ.
			if (buff.length() == getCursor()) {
				buff.append(myK);
				history = k;
				keyCnt = 1;
			} else if (buff.length() < max) {
				if (buff.length() != 0)
					cursorMove(1);
				buff.append(myK);
				history = k;
			}
			
		}
		
		return 0;
	}

	public void setString(String str) {
		buff = new StringBuffer(str);
	}
}
