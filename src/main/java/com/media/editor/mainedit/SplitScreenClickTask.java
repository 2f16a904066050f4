/*
 * Runnable that opens split-screen editing from a home shortcut. It sets the editor preview
 * background to light rather than dark, optionally logs the shortcut click event, and asks the
 * main activity to start split screen.
 */
package com.media.editor.mainedit;

import com.media.editor.MainActivity;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;

class SplitScreenClickTask implements Runnable {
    final HomeFragment owner;
    final boolean trackEvent;
    SplitScreenClickTask(HomeFragment owner, boolean trackEvent) {
        this.owner = owner;
        this.trackEvent = trackEvent;
    }
    @Override
    public void run() {
        editor_context.getInstance().setPreviewBgDark(false);
        if(trackEvent){
            EventLogger.logEvent(owner.getContext(), "ve_shortcut_split_screen_click");
        }
        // MainActivity.instance must already be set when this runs.
        MainActivity.instance.startSplitScreen();
    }
}
