package com.rentevo.pow;

/**
 * A rectangle: top-left corner (x, y), width dx and height dy.
 */
public class AEERect {
	public int x, y, dx, dy;

	public AEERect(int x, int y, int dx, int dy) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
	}
}
