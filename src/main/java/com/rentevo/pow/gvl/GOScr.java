/*
 * Holds a string resource whose header is a table of little-endian 16-bit offsets. getStr slices
 * entry idx between two consecutive offsets and decodes it with DataInputStream.readUTF.
 */
package com.rentevo.pow.gvl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class GOScr {
	private byte[] scrData;
	
	public GOScr(String fileName) {
		scrData = GVUtil.readFile(fileName);
	}
	
	public String getStr(int idx) {
		// Entry idx spans from the offset at bytes 2+2*idx to the next one, so entry 0 uses the
		// offsets at bytes 2–3 and 4–5.
		int scrStart = (int)(((scrData[idx * 2 + 2] & 0xff)) | (((scrData[idx * 2 + 3]) & 0xff) << 8));
		int scrEnd = (int)(((scrData[idx * 2 + 4]) & 0xff) | (((scrData[idx * 2 + 5]) & 0xff) << 8));
		
		int textLen = scrEnd - scrStart;
		String ret = null;
		
		try {
			byte[] tmp = new byte[textLen + 2];
			// readUTF expects a big-endian length prefix, so one is built ahead of the copied
			// bytes. Any failure returns null.
			tmp[0] = (byte)((textLen >> 8) & 0xff);
			tmp[1] = (byte)(textLen & 0xff);
	        
        	System.arraycopy(scrData, scrStart, tmp, 2, textLen);
        	
        	ByteArrayInputStream in = new ByteArrayInputStream(tmp, 0, tmp.length);
        	DataInputStream dis = new DataInputStream(in);
            
        	ret = dis.readUTF();
        
        	in.close();
        	dis.close();
		} catch (Exception e) {
			
		}
        
		return ret;
	}
	
	public void release() {
		scrData = null;
	}
}
