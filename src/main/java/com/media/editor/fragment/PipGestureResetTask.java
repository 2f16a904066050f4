/*
 * Calls onDown and then onClip, each with all-zero arguments, on the subtitle view's
 * getGesturePIP() object.
 */
package com.media.editor.fragment;

class PipGestureResetTask implements Runnable {

    final EditFragment me;

    PipGestureResetTask(final EditFragment t) {
        me = t;
    }

    @Override
    public void run() {
        me.subtitleView.getGesturePIP().onDown(0, 0, 0);
        me.subtitleView.getGesturePIP().onClip(0, 0, 0, 0);
    }
}
