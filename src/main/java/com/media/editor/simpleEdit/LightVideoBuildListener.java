/*
 * Tracks one encoder run that writes an optimized copy of a video to newPath, checks the result,
 * and hands the next step to the optimizer's main handler. Progress is posted as a
 * DelayedPositionRunnable. onFinished counts the build as failed if the file is missing, under
 * 1024 bytes, or has no usable duration. On failure it deletes any partial output and posts
 * CancelCleanupRunnable to move on. A good result posts LightVideoSuccessRunnable, which renames
 * newPath to finalPath. Once cancelled is set, onProgress and onFinished do nothing and onCancel
 * removes the partial file.
 */
package com.media.editor.simpleEdit;

import com.badlogic.utils.Logger2;
import com.media.editor.scan.MediaBean;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.recorder.encoder.EncodeListener;

import java.io.File;

class LightVideoBuildListener implements EncodeListener {
    final LightVideoOptimizer helper;
    final String newPath;
    final String originalPath;
    final String finalPath;
    final MediaBean media;

    LightVideoBuildListener(LightVideoOptimizer helper, String newPath, String originalPath, String finalPath, MediaBean media) {
        this.helper = helper;
        this.newPath = newPath;
        this.originalPath = originalPath;
        this.finalPath = finalPath;
        this.media = media;
    }

    @Override public void onStart() {
        Logger2.i("wjw02", "LightVideoHelper-dealLightVideoDo-onBuildStart->");
    }

    @Override public void onCancel() {
        Logger2.i("wjw02", "LightVideoHelper-dealLightVideoDo-onCancel->");
        // The partial output is deleted only when the optimizer itself set the cancelled flag.
        if (helper.cancelled) {
            try {
                File path_new_fi = new File(newPath);
                if (path_new_fi.exists()) {
                    path_new_fi.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onProgress(int percent) {
        Logger2.i("wjw02", "LightVideoHelper-dealLightVideoDo-onProgress-percent->" + percent
                + "-absComposerCancalMark->" + helper.cancelled + "-mHandler->" + helper.mainHandler);
        if (helper.cancelled) {
            return;
        }
        if (helper.mainHandler != null) {
            helper.mainHandler.post(new DelayedPositionRunnable(this, percent));
        }
    }

    /**
     * Reads the file's duration with QhMediaInfo. It returns 0 when width or height is 0 or when
     * reading throws, so the duration < 1 check in onFinished rejects such a file.
     */
    public long getVideoDuration(final String path) {
        QhMediaInfo info;
        long videoDuration = 0L;
        try {
            info = new QhMediaInfo(path);
            videoDuration = info.getDuration();
            int width = info.getWidth();
            int height = info.getHeight();
            if (width != 0 && height != 0) {
                return videoDuration;
            }
            // a video without dimensions counts as having no duration
            videoDuration = 0L;
            com.badlogic.utils.Logger2.i("LightVideoHelper", "width=" + width + "height=" + height);
        } catch (Exception ex) {
            com.badlogic.utils.Logger2.i("LightVideoHelper", "Exception:" + ex);
        }
        return videoDuration;
    }

    @Override public void onFinished(boolean result, final int startTime, final int endTime) {
        Logger2.i("wjw02", "LightVideoHelper success->" + result + "  spend="
                + (System.currentTimeMillis() - LightVideoOptimizer.lastConvertTime) + " ms" + "-path_new->" + newPath);
        if (helper.cancelled) {
            return;
        }
        if (result) {
            if (new File(newPath).exists()) {
                // Output under 1024 bytes, for example a 600-byte file, counts as a failed build
                // without being probed.
                if (new File(newPath).length() < 1024) {
                    result = false;
                    com.badlogic.utils.Logger2.i("LightVideoHelper", "-优化失败-path_original-1->" + originalPath);
                } else {
                    long duration = getVideoDuration(newPath);
                    if (duration < 1) {
                        result = false;
                        com.badlogic.utils.Logger2.i("LightVideoHelper", "-优化失败-path_original-2->" + originalPath);
                    }
                }
            } else {
                result = false;
            }
        }
        // Every failure ends here, whether the encoder reported it or the checks above found it:
        // the output is removed and the queue advances.
        if (!result) {
            try {
                File path_new_fi = new File(newPath);
                if (path_new_fi.exists()) {
                    path_new_fi.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.mainHandler.post(new CancelCleanupRunnable(this));
        } else {
            if (helper.mainHandler != null) {
                helper.mainHandler.post(new LightVideoSuccessRunnable(this, startTime, endTime));
            }
        }
    }
}
