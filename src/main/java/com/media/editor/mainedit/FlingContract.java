/*
 * Declares a listener that receives fling velocities and reports whether scrolling is enabled.
 */
package com.media.editor.mainedit;

public class FlingContract {
    public interface FlingListener {
        void onOutFling(int vx, int vy);

        boolean isScrollEnabled();
    }
}
