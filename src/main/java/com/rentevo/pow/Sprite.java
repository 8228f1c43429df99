/*
 * Parses a sprite table into parallel arrays. Its first byte is the sprite count, followed by one
 * 6-byte record per sprite holding x, y, width, height and two offsets.
 */
package com.rentevo.pow;

import com.rentevo.pow.gvl.GVUtil;

class Sprite {
	public static final int SPRITE_BYTE = 6;
	byte[] data;
	byte sprNum;

	public short x[], y[];
	public byte w[], h[], offx[], offy[];
	
	// Constructor
	public Sprite( String file ) {
		data = GVUtil.readFile( file );
		sprNum = data[0];
		x = new short[sprNum]; y = new short[sprNum];
		w = new byte[sprNum]; h = new byte[sprNum];
		offx = new byte[sprNum]; offy = new byte[sprNum];

		for( int i=0; i<sprNum; i++ ) {
			// Record i starts at byte 6*i+1, so sprite 2 reads bytes 13 to 18. x and y are masked
			// to 0–255, while the other four fields stay signed.
			x[i] = ( short )( data[SPRITE_BYTE*i + 1] & 0xff );
			y[i] = ( short )( data[SPRITE_BYTE*i + 2] & 0xff );			
			w[i] = data[SPRITE_BYTE*i + 3];
			h[i] = data[SPRITE_BYTE*i + 4];
			offx[i] = data[SPRITE_BYTE*i + 5];
			offy[i] = data[SPRITE_BYTE*i + 6];
		}
	}

	public void clear() {
		data = null;
		x = null; y = null; w = null; h = null; offx = null; offy = null;
	}
}
