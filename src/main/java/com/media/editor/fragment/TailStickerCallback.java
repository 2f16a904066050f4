/*
 * When the tail picture-in-picture is added, runs the fragment's tail edit, then adds the tail
 * clip. Unless skipDelay is set, it schedules a timeline scroll 600 ms later.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.uiInterface.editor_context;

class TailStickerCallback implements PipControllerHelper.PipAddedCallback {

    final EditFragment fragment;
    final boolean skipDelay;

    TailStickerCallback(EditFragment editFragment, boolean noSkipDelay) {
        fragment = editFragment;
        skipDelay = noSkipDelay;
    }

    @Override
    public void onAdded(int index) {
        // the card's text over its picture, then its clip under them
        fragment.onVideoTailEdit();
        fragment.addTailClip();
        //定位到结尾处
        long totalDuration = editor_context.getInstance().getTotalDuration();
        // Targets 1500 ms before the end; for example, a 10,000 ms project scrolls to 8,500. A
        // total under 1500 ms gives a negative target.
        final long seekToFinal = totalDuration - 1500;
        Logger2.i("dpl02", "190918t-Fragment_Edit-addEditTail_sticker_pic_bottom-toTimeFinal->" + seekToFinal);

        if (!skipDelay) {
            int delay = 600;
            try {
                fragment.handler.postDelayed(new TailScrollTask(this, seekToFinal), delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
