/*
 * Holds a pair of short x and y coordinates.
 */
package com.rentevo.pow;

public class POINT
{
	public short x, y;
}
