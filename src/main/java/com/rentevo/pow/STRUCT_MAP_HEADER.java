/*
 * Package-private record of three short fields for a map header.
 */
package com.rentevo.pow;

class	STRUCT_MAP_HEADER
{
	short				AllW;		// x축의갯수
	short				AllH;		// y축의갯수
	short				TileNum;
}
