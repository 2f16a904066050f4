/*
 * Gets the frame that ThumbnailTask asked for, writes it to the task's output file, and resumes
 * the image stage with that path.
 */
package com.media.editor.template.upload;

import static com.media.editor.template.upload.ComposeUploader.uploadImage;

import android.graphics.Bitmap;

import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class ThumbnailFrameCallback implements QhFrameCallback {
    final ThumbnailTask task;

    ThumbnailFrameCallback(ThumbnailTask task) {
        this.task = task;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData data) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(task.outputFile));
            // The image is written as JPEG at quality 100 whatever the file's extension; the
            // finally closes the stream even when compress throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            // Passing the path makes uploadImage report onError, rather than generate again, if
            // the file is missing.
            uploadImage(task.task, task.outputPath, task.listener);
        } catch (Exception e) {
            task.listener.onError();
        }
    }

    @Override
    public void onError(QhException e) {
        task.listener.onError();
    }
}
