/*
 * Plain record of six short fields: x, y, w, h, ancX and ancY.
 */
package com.rentevo.pow;

public class STRUCT_SPRITE
{
	public short				x                                       ;
	public short				y                                       ;
	public short				w, h ;
	public short				ancX, ancY ;
}
