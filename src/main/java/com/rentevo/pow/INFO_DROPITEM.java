/*
 * Holds dropped-item size, pos, frame, indices and a bitmap; pos starts null, and release() clears
 * only img.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;

public class INFO_DROPITEM
{
    public short width, height;
    public POINT pos;
    public short frame;
    public short idx;
    public short imgIdx;
    public Bitmap img;

    public void release()
    {
        img = null;
    }
}
