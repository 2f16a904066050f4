/*
 * Turns one engine-captured frame into a JPEG and, on success, moves from the edit screen to the
 * compose screen with that image. It reads ThumbData for the frame index and does nothing more
 * when width or height is zero. Otherwise it saves a quality-100 JPEG named by the current time
 * into the video output folder and records its byte size in the shared params. It then updates the
 * editor fragment's state, ends the editing session and opens ComposeFragment. The ThumbData is
 * released in finally.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.utils.Logger2;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;
import com.qihoo.qme_glue.ThumbData;

import java.io.File;
import java.nio.ByteBuffer;

class ThumbnailSaveTask implements Runnable {
    final ScreenCallbackRelay owner;
    final long frameIndex;

    ThumbnailSaveTask(ScreenCallbackRelay screenCallbackRelay, long index) {
        owner = screenCallbackRelay;
        frameIndex = index;
    }

    @Override
    public void run() {
        ThumbData data = new ThumbData(frameIndex);
        Logger2.d("ssssss", "get image : w=" + data.getWidth() + " h=" + data.getHeight());
        try {
            // A zero-size frame skips both saving and the export-start event.
            if (data.getHeight() != 0 && data.getWidth() != 0) {
                byte[] b = data.getImage();
                Bitmap bitmap = Bitmap.createBitmap(data.getWidth(), data.getHeight(), Bitmap.Config.ARGB_8888);
                ByteBuffer buf = ByteBuffer.wrap(b);
                bitmap.copyPixelsFromBuffer(buf);

                // For example, the output folder plus "/QP_" plus epoch milliseconds plus ".jpg",
                // so two frames saved in the same millisecond would share one name.
                String path = VideoConfig.getVideoOutputDir() + File.separator + "QP_" + System.currentTimeMillis() + ".jpg";
                boolean success = ImageUtils.saveJpegToPath(bitmap, 100, path);
                Logger2.d("ssssss", "get image path:" + path);
                if (success) {
                    // Holds the saved file size in bytes as a string, set before the export-start
                    // event below reads params.
                    owner.host.params.put("ext2", "" + new File(path).length());
                    owner.host.owner.setSourceName(path);
                    owner.host.owner.deleteCachedFile(FlowLogToFile.getInstance().getFilePath());
                    VideoSettingController.getInstance().setOutputFilePath("");

                    owner.host.owner.qhStatEvent();
                    editor_context.getInstance().getVideoEditor().sayBye(true);
                    owner.host.owner.hasPendingSave = false;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isJointImageEdit", owner.host.owner.fromPicker);
                    ComposeFragment composeFragment = ComposeFragment.newInstance("fragment_edit", owner.host.owner.photoMode, path, 0, "", bundle);
                    composeFragment.setGifMode(owner.host.owner.hasTrim, owner.host.owner.lastTimestamp2);
                    BaseContextFragment.initFragment(owner.host.owner.context, composeFragment);
                }

                // Logged whenever the frame had a size, even if the JPEG save failed; in that case
                // ext2 keeps whatever value params already held.
                EventLogger.logEvent(owner.host.owner.getContext(), "ve_photo_export_start", owner.host.params);
            }
        } catch (Exception e) {
            // Failures, including the bitmap copy, are logged here rather than rethrown.
            Log.e(EditFragment.TAG, "deal onScreenCallBack failed.", e);
        } finally {
            data.Uninit();
        }
    }
}
