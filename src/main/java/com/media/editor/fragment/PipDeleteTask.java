/*
 * Calls pipDelete on the EditFragment, then refreshes all timeline slides so they show the change.
 */
package com.media.editor.fragment;

class PipDeleteTask implements Runnable {

    final EditFragment me;

    PipDeleteTask(final EditFragment t) {
        me = t;
    }

    @Override
    public void run() {
        me.pipDelete();
        me.timeline.refreshAllSlides();
    }
}
