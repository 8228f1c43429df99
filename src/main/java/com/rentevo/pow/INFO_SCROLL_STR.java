/*
 * Holds a string with its AEERect and offsets. init() zeroes flag and rect and empties str, but
 * after release() rect is null, so init() would throw a NullPointerException.
 */
package com.rentevo.pow;

public class INFO_SCROLL_STR {
	public byte flag;
	public short stX;
	AEERect rect = new AEERect(0, 0, 0, 0);
	String str;

	public void init() {
		flag = 0;
		rect.x = 0;
		rect.y = 0;
		rect.dx = 0;
		rect.dy = 0;
		str = "";
	}

	public void release() {
		rect = null;
	}
}
