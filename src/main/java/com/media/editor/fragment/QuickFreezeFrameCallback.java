/*
 * When a freeze frame is ready at clipIndex, the captured bitmap is written to a PNG file and a
 * new image MediaBean replaces the original clip on the editor's timeline.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoOptimizer;
import com.media.editor.util.BitmapUtil;
import com.media.editor.helper.ProgressDialogHelper;

class QuickFreezeFrameCallback implements SilenceFrameListener {
    final SilenceFrameRunnable owner;
    QuickFreezeFrameCallback(SilenceFrameRunnable owner) {
        this.owner = owner;
    }
    @Override
    public void onSilenceFrameReady(int clipIndex) {
        long fileTime = System.currentTimeMillis();
        // One millisecond value both names the file and becomes lastModified, so the two always
        // match.
        String path = LightVideoOptimizer.SILENCE_FRAME_DIR + "silence" + fileTime + ".png";
        BitmapUtil.saveBitmap(owner.bitmap, path);
        Logger2.i("","190617s-Fragment_Edit-videoSilenceFrame-reToVideoSilenceFrame-path->"+path);
        MediaBean mediaData = new MediaBean();
        mediaData.type = 1;
        mediaData.path = path;
        mediaData.thumbPath = path;
        // The size is the raw pixel byte count from the capture, not the size of the written PNG.
        mediaData.size = owner.dataSize;
        mediaData.lastModified = fileTime;
        mediaData.width = owner.width;
        mediaData.height = owner.height;
        // The media replaced is the one held by QuickFreezeFrameScreenCallback, and the progress
        // dialog closes only after the swap.
        owner.owner.owner.timeline.replaceClip(owner.owner.mediaData, mediaData, clipIndex);
        ProgressDialogHelper.getInstance().dismissDialog();
    }
}
