/*
 * Holds two byte fields, flag and reDraw, with no methods.
 */
package com.rentevo.pow;

public class INFO_PLAYMENU {
	byte flag;
	byte reDraw;
}
