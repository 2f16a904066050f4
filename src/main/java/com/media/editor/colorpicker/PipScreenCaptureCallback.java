/*
 * Handles a native screen capture by wrapping its handle in ThumbData. If the frame has a non-zero
 * width and height, it copies the bytes into a new ARGB_8888 bitmap, stores it as the loader's pip
 * bitmap and queues a thumbnail reload. Otherwise it queues a dismissal of the progress dialog;
 * Uninit is called on both paths.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;

import com.media.editor.helper.ExecutorHelper;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbData;

import java.nio.ByteBuffer;

class PipScreenCaptureCallback implements ScreenCallback {
    final ColorPickerLoader owner;

    PipScreenCaptureCallback(ColorPickerLoader loader) {
owner = loader;
    }

    @Override
    public void onScreenCallBack(long handle, int code) {
        ThumbData ndata = new ThumbData(handle);
        byte data[] = ndata.getImage();
        if(ndata.getHeight() != 0 && ndata.getWidth() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(ndata.getWidth(), ndata.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer needs at least width×height×4 bytes for ARGB_8888, so the
            // native data must match the reported size.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            ndata.Uninit();
            owner.colorModel.setPipBitmap(bitmap);
            ExecutorHelper.getInstance().getExecutor().execute(new CaptureRefreshRunnable(this));
        } else {
            ndata.Uninit();
            ExecutorHelper.getInstance().getExecutor().execute(new CaptureFailDismissRunnable(this));
        }
    }
}
