/*
 * Turns an engine-captured frame into a Bitmap for the silence-frame flow. A zero width or height
 * shows a toast, hides the progress dialog and stops. Otherwise the pixels are copied into an
 * ARGB_8888 bitmap and a SilenceFrameTask is posted to the fragment's handler. That chain ends in
 * SilenceFrameCallback replacing this clip.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbData;

import java.nio.ByteBuffer;

class SilenceFrameScreenCallback implements ScreenCallback {

    final EditFragment fragment;
    final MediaData clip;

    SilenceFrameScreenCallback(EditFragment editFragment, MediaData clip) {
        this.fragment = editFragment;
        this.clip = clip;
    }

    @Override
    public void onScreenCallBack(long index, int path) {
        Logger2.i("dpl02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-01->");
        ThumbData data = new ThumbData(index);
        byte[] b = data.getImage();
        int height = data.getHeight();
        int width = data.getWidth();
        // Raw buffer length, carried through to the replacement MediaBean's size.
        long dataSize = b.length;
        Logger2.i("dpl02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-width->" + width + "-height->" + height);
        if (height == 0 || width == 0) {
            ToastUtils.showToast(AssetUtils.getString(R.string.get_video_pic_fail_retry));
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            // Uninit runs on both the failure path and the success path, once the bytes are no
            // longer read.
            data.Uninit();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(data.getWidth(), data.getHeight(), Bitmap.Config.ARGB_8888);
        ByteBuffer buf = ByteBuffer.wrap(b);
        // For ARGB_8888, copyPixelsFromBuffer needs at least width * height * 4 bytes, for example
        // 3,686,400 for 1280x720, or it throws.
        bitmap.copyPixelsFromBuffer(buf);
        data.Uninit();
        Logger2.i("dpl02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-89->");
        fragment.handler.post(new SilenceFrameTask(this, bitmap, dataSize, width, height));
    }
}
