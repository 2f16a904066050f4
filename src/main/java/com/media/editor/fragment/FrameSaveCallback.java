/*
 * Saves one decoded video frame to the thumbnail task's file as a JPEG at quality 100. The frame
 * is scaled by the inverse of the cover scale that BitmapUtil computes against the output
 * resolution. It is then drawn centred on a black canvas of that resolution.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.media.editor.util.BitmapUtil;
import com.media.editor.video.VideoSettingController;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class FrameSaveCallback implements QhFrameCallback {

    final ThumbnailTask thumbnailTask;

    FrameSaveCallback(ThumbnailTask thumbnailTask) {
        this.thumbnailTask = thumbnailTask;
    }

    /**
     * Frame errors are ignored, so the file is simply not written.
     */
    @Override
    public void onError(QhException e) {

    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        try {
            // The canvas takes the project's output resolution, so every saved thumbnail has that
            // size whatever the source frame's size.
            Bitmap blankBmp = Bitmap.createBitmap(VideoSettingController.getInstance().getResolutionWidth(),
                    VideoSettingController.getInstance().getResolutionHeight(), Bitmap.Config.ARGB_8888);
            blankBmp.eraseColor(Color.BLACK);
            double scaleOfCover = BitmapUtil.getCoverScale(blankBmp, bitmap);
            // The frame is scaled by the reciprocal of the ratio: a ratio of 2 gives 0.5, so a
            // 1920-wide frame becomes 960 wide.
            bitmap = BitmapUtil.scaleBitmap(bitmap, (float) (1.0 / scaleOfCover));
            BitmapUtil.drawCentered(blankBmp, bitmap);
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(thumbnailTask.videoFile));
            // The inner finally closes the stream even when compress or flush throws. The outer
            // catch then prints the error instead of passing it on.
            try {
                blankBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
