/*
 * Holds arrow state (dir, atk, sw, frame and size) plus two POINTs that the constructor creates
 * and release() sets to null.
 */
package com.rentevo.pow;

public class INFO_ARROW
{
    byte dir;
    short atk;
    byte sw;
    byte frame;
    byte w, h;
    POINT[] pos = new POINT[2];

    public INFO_ARROW()
    {
        pos[0] = new POINT();
        pos[1] = new POINT();
    }

    void release()
    {
        pos[0] = null;
        pos[1] = null;
    }
}
