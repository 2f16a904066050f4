/*
 * Saves a decoded frame as a full-quality JPEG sized to the project's output resolution. The frame
 * is scaled by the inverse of the ratio BitmapUtil computes between the canvas and the frame, then
 * drawn centred on a canvas erased to black, so any area it leaves uncovered stays black. The
 * result is written to the file given at construction. Any exception is printed and swallowed, so
 * the caller gets no signal of failure.
 */
package com.media.editor.intercept;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.media.editor.util.BitmapUtil;
import com.media.editor.video.VideoSettingController;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class FrameSaveCallback implements QhFrameCallback {
    final InterceptFragment fragment;
    final File outputFile;

    FrameSaveCallback(InterceptFragment fragment, File outputFile) {
        this.fragment = fragment;
        this.outputFile = outputFile;
    }

    @Override
    public void onFrameAvailable(Bitmap frame, ClipsTimeData timeData){
        Bitmap  bitmap = frame;
        try {
            int width = VideoSettingController.getInstance().getResolutionWidth();
            int height = VideoSettingController.getInstance().getResolutionHeight();
            Bitmap targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            targetBitmap.eraseColor(Color.BLACK);

            double scale = BitmapUtil.getScaleRatio(targetBitmap, bitmap);
            // The scale factor is the inverse of the ratio; for example, a ratio of 2 shrinks the
            // frame to half size.
            Bitmap scaledBitmap = BitmapUtil.scaleBitmap(bitmap, (float) (1.0 / scale));
            BitmapUtil.drawCentered(targetBitmap, scaledBitmap);

            BufferedOutputStream stream = null;
            try {
                stream = new BufferedOutputStream(new FileOutputStream(outputFile));
                targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(QhException e){

    }
}
