/*
 * When the timeline reports the silence frame ready, saves the captured bitmap as a timestamped
 * PNG, wraps it in a MediaBean and has the timeline replace the original clip at the given index.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoOptimizer;
import com.media.editor.util.BitmapUtil;

class SilenceFrameCallback implements SilenceFrameListener {

    final SilenceFrameTask owner;

    SilenceFrameCallback(SilenceFrameTask silenceFrameTask) {
        owner = silenceFrameTask;
    }

    @Override
    public void onSilenceFrameReady(int seq) {
        long time = System.currentTimeMillis();
        String reShowPathVideo = LightVideoOptimizer.SILENCE_FRAME_DIR + "silence" + time + ".png";

        BitmapUtil.saveBitmap(owner.bitmap, reShowPathVideo);
        Logger2.i("dpl02", "190617s-Fragment_Edit-videoSilenceFrame-reToVideoSilenceFrame-path->" + reShowPathVideo);

        MediaBean bean = new MediaBean();
        bean.type = 1;
        bean.path = reShowPathVideo;
        bean.thumbPath = reShowPathVideo;
        bean.size = owner.dataSize;
        // One millisecond timestamp both names the file and fills lastModified. size is the raw
        // frame buffer length, not the PNG file's size.
        bean.lastModified = time;
        bean.width = owner.width;
        bean.height = owner.height;

        owner.owner.fragment.timeline.replaceClip(owner.owner.clip, bean, seq);

        // Hidden last, after the clip is replaced, through the helper's child-thread variant.
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
