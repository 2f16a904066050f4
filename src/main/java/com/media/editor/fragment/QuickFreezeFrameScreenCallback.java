/*
 * Takes a native frame capture, copies its pixels into an ARGB_8888 bitmap, and posts a
 * SilenceFrameRunnable on the fragment's handler with the bitmap, byte count, width and height. An
 * empty frame instead shows a retry toast and dismisses the progress dialog. Uninit is called on
 * the ThumbData on both paths after its data has been read.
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

class QuickFreezeFrameScreenCallback implements ScreenCallback {
    final EditFragment owner;
    final MediaData mediaData;

    QuickFreezeFrameScreenCallback(EditFragment owner, MediaData mediaData) {
        this.owner = owner;
        this.mediaData = mediaData;
    }
    @Override
    public void onScreenCallBack(long ptr, int msg) {
        Logger2.i("","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-01->");
        ThumbData thumbData = new ThumbData(ptr);
        byte[] data = thumbData.getImage();
        int originHeight = thumbData.getHeight();
        int originWidth = thumbData.getWidth();
        long dataSize = data.length;
        Logger2.i("","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-width->"+originWidth+"-height->"+originHeight);
        if (originHeight == 0 || originWidth == 0){
            ToastUtils.showToast(AssetUtils.getString(R.string.get_video_pic_fail_retry));
            ProgressDialogHelper.getInstance().dismissDialog();
            thumbData.Uninit();
            return;
        }
        // ARGB_8888 uses four bytes per pixel, so 640x360 needs 921,600 bytes, and a shorter array
        // makes copyPixelsFromBuffer throw.
        Bitmap bitmap = Bitmap.createBitmap(thumbData.getWidth(),
                thumbData.getHeight(),
                Bitmap.Config.ARGB_8888);
        ByteBuffer pixels = ByteBuffer.wrap(data);
        bitmap.copyPixelsFromBuffer(pixels);
        // Uninit runs only after the pixels have been copied into the bitmap.
        thumbData.Uninit();
        Logger2.i("","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-89->");
        owner.handler.post(new SilenceFrameRunnable(this, bitmap, dataSize, originWidth, originHeight));
    }
}
