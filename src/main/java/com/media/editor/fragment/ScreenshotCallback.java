/*
 * Turns a native thumbnail handle into an ARGB_8888 Bitmap and hands it to the UI thread. A zero
 * width or height counts as failure: a retry toast is shown, the progress dialog is hidden and the
 * native data is released. On success the pixel bytes are copied in, the native data is released,
 * and a ThumbnailBitmapRunnable carrying the constructor's width and height is posted on the
 * fragment handler.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbData;

import java.nio.ByteBuffer;

/**
 * 截图回调
 */
class ScreenshotCallback implements ScreenCallback {
    final EditFragment owner;
    final int width;
    final int height;

    ScreenshotCallback(EditFragment owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onScreenCallBack(long objectDes, int index) {
        Logger2.i("dbg02", "190617s-Fragment_Edit-showEditVideoScaleFragment-getBmpFromVideo-01->");
        ThumbData thumbData = new ThumbData(objectDes);
        byte[] data = thumbData.getImage();
        // These locals shadow the constructor fields. The bitmap is sized from the thumb data,
        // while the fields are what showFrameEditor later receives.
        int height = thumbData.getHeight();
        int width = thumbData.getWidth();
        int size = data.length;
        Logger2.i("dbg02", "190617s-Fragment_Edit-showEditVideoScaleFragment-getBmpFromVideo-width->" + width + "-height->" + height);
        if (height == 0 || width == 0) {
            ToastUtils.showToast(AssetUtils.getString(R.string.get_video_pic_fail_retry));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            thumbData.Uninit();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(thumbData.getWidth(), thumbData.getHeight(), Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer needs at least width*height*4 bytes, for example 921600 for
            // 640x360, or it throws.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            // Uninit runs on both paths once the bytes are no longer needed.
            thumbData.Uninit();
            Logger2.i("dbg02", "190617s-Fragment_Edit-showEditVideoScaleFragment-getBmpFromVideo-89->");
            owner.handler.post(new ThumbnailBitmapRunnable(this, bitmap));
        }
    }
}
