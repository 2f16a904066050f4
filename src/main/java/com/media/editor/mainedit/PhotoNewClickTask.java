/*
 * Runnable that opens the photo editor from the home screen. It marks the editor preview
 * background as dark, optionally logs a click event, then asks the main activity to start the
 * picture flow.
 */
package com.media.editor.mainedit;

import com.media.editor.MainActivity;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;

class PhotoNewClickTask implements Runnable {
    final HomeFragment owner;
    final boolean trackEvent;
    PhotoNewClickTask(HomeFragment owner, boolean trackEvent) {
        this.owner = owner;
        this.trackEvent = trackEvent;
    }
    @Override
    public void run() {
        // Dark background for photo editing; the split-screen task sets it to false instead.
        editor_context.getInstance().setPreviewBgDark(true);
        if(trackEvent){
            EventLogger.logEvent(owner.getContext(), "ve_photo_new_click");
        }
        MainActivity.instance.startPic();
    }
}
