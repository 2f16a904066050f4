/*
 * Posted task that refreshes the fragment's bottom panel. Any exception is printed rather than
 * thrown.
 */
package com.media.editor.effect;

class ScheduledRefreshTask implements Runnable {
    private final SelectFragment fragment;

    ScheduledRefreshTask(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.refreshBottomPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
