/*
 * Receives the result of a frame capture started by ColorPickerLoader. A frame with both
 * dimensions nonzero becomes an ARGB_8888 bitmap, which is set as the picker's background, and a
 * ShowDialogTask is posted to the UI thread. Otherwise a DismissRunnable runs on a background
 * executor. The ThumbData is released on both paths.
 */
package com.media.editor.colorpicker;

import android.graphics.Bitmap;

import com.media.editor.helper.ExecutorHelper;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbData;

import java.nio.ByteBuffer;

class ScreenCaptureCallback implements ScreenCallback {

    ScreenCaptureCallback(ColorPickerLoader owner) {
        this.owner = owner;
    }

    final ColorPickerLoader owner;
    @Override
    public void onScreenCallBack(long handle, int code) {
        ThumbData thumbData = new ThumbData(handle);
        byte[] data = thumbData.getImage();
        if (thumbData.getHeight() != 0 && thumbData.getWidth() != 0) {
            // The raw bytes are copied straight into the bitmap, so the image data must hold width
            // times height pixels at 4 bytes each.
            Bitmap bitmap = Bitmap.createBitmap(thumbData.getWidth(), thumbData.getHeight(), Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(data);
            bitmap.copyPixelsFromBuffer(buffer);
            // Released only after copyPixelsFromBuffer has copied the pixels into the bitmap.
            thumbData.Uninit();
            owner.colorModel.setBackgroundBitmap(bitmap);
            // The picker is shown on the UI thread: it lays out the editor's views.
            owner.fragment.getActivity().runOnUiThread(new ShowDialogTask(ScreenCaptureCallback.this));
        } else {
            thumbData.Uninit();
            ExecutorHelper.getInstance().getExecutor().execute(new DismissRunnable(this));
        }
    }
}
