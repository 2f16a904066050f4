/*
 * Starts preview playback of the outer dialog's selected range. It marks the dialog as previewing
 * and asks the shared player controller to play from its start time to its end time. Any exception
 * is printed and swallowed, so a failed start does not crash the posting thread.
 */
package com.media.editor.material.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.video.PlayerLayoutControler;

class BeginPlayRunnable implements Runnable {
    final FragmentAnimaDialog outer;

    BeginPlayRunnable(FragmentAnimaDialog outerClass) {
        this.outer = outerClass;
    }

    @Override
    public void run() {
        try {
            Logger2.i("", "CutToFragment--toBeginPlay-endMilTime-2->" + outer.endTime);
            outer.isPreviewing = true;
            PlayerLayoutControler.getInstance().playFromTo(outer.startTime, outer.endTime, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
