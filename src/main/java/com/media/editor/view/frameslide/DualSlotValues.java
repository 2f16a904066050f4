/*
 * Holds a time and an enabled flag for each of two slots. useFirstSlot picks which slot every
 * getter and setter reads and writes, so flipping it switches the active state without copying
 * values. timestamp is not touched here.
 */
package com.media.editor.view.frameslide;

public class DualSlotValues {
    public long firstTime = 0;
    public boolean secondEnabled = false;
    public long secondTime = 0;
    public long timestamp;
    public boolean useFirstSlot = true;
    public boolean firstEnabled = false;

    public boolean isEnabled() {
        if (useFirstSlot)
            return firstEnabled;
        else
            return secondEnabled;
    }

    public long getTime() {
        if (useFirstSlot)
            return firstTime;
        else
            return secondTime;
    }

    public void setEnabled(boolean value) {
        if (useFirstSlot)
            firstEnabled = value;
        else
            secondEnabled = value;
    }

    public void setTime(long value) {
        if (useFirstSlot)
            firstTime = value;
        else
            secondTime = value;
    }
}
