/*
 * Reads a fixed-width table file. The first byte gives the column count, the next bytes give each
 * column's width in bytes, and the rest holds rows packed back to back. The constructor derives
 * each column's offset within a row and the row length. getInt and getStr then address a cell at
 * rowLen*row plus that offset.
 */
package com.rentevo.pow.gvl;

public class GOArr {	
	private byte[] data;
	private byte[] columnSize;
	private byte[] columnOff;
	private int rowLen;
	
	public GOArr(String fileName) {
		byte[] tmpData;
		try {
			tmpData = GVUtil.readFile(fileName);
			
			columnSize = new byte[tmpData[0]];
			columnOff = new byte[tmpData[0]];
			
			System.arraycopy(tmpData, 1, columnSize, 0, columnSize.length);
			
			data = new byte[tmpData.length - 1 - tmpData[0]];
			System.arraycopy(tmpData, columnSize.length + 1, data, 0, data.length);
			
			// make field offset
			int tmpLen = 0;
			// Widths 2, 4 and 1 give offsets 0, 2 and 6 and a rowLen of 7.
			for (int i = 0; i < tmpData[0]; i++) {
				columnOff[i] = (byte) tmpLen;
				tmpLen += (columnSize[i] & 0xff);
			}
			
			rowLen = tmpLen;
		} catch (Exception e) {
			
		}
	}
 
	public int getInt(int row, int column) {
		int ret = 0;
		try {
			int len = columnSize[column] & 0xff;
			
			int offset = rowLen * row + (columnOff[column] & 0xff);
			
			for (int i = 0; i < len; i++) {
				// Little-endian: cell bytes 0x34, 0x12 yield 0x1234. A failed read returns
				// whatever bits were gathered so far.
				ret |=  (data[offset + i] & 0xff) << (i * 8);
			}
		} catch (Exception e) {
			
		}
		
		return ret;
	}
	
	public int getRowNum() {
		// Integer division drops any incomplete trailing row.
		return data.length / rowLen;
	}
	
	public String getStr(int row, int column) {
		String ret = new String(data, rowLen * row + (columnOff[column] & 0xff), ((int) columnSize[column]) & 0xff);
		return ret.trim();
	}
	
	public void release() {
		columnSize = null;
		columnOff = null;
		data = null;
	}
}
