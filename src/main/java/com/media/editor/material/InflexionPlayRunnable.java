/*
 * Runnable that plays InflexionContentLinear's selected range only if the selection changed since
 * the last run.
 */
package com.media.editor.material;

import com.badlogic.utils.Logger2;

class InflexionPlayRunnable implements Runnable {
    final InflexionContentLinear linear;

    InflexionPlayRunnable(InflexionContentLinear inflexionLinear) {
        linear = inflexionLinear;
    }

    @Override
    public void run() {
        try {
            Logger2.i("wjw02", "InflexionContentLinear-onVideoUpdateType-startMilTime-2->-playHandlerAble->" + linear.selectionChanged);
            if (linear.selectionChanged) {
                // The flag is cleared before playing so each change triggers at most one playback;
                // any exception is caught and printed.
                linear.selectionChanged = false;
                linear.playSelectedRange();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
