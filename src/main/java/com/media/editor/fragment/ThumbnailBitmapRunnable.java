/*
 * UI-thread half of the screenshot flow. It logs, opens the frame editor with the bitmap and the
 * width and height given to the callback, then hides the progress dialog.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;

class ThumbnailBitmapRunnable implements Runnable {
    final ScreenshotCallback owner;
    final Bitmap bitmap;

    ThumbnailBitmapRunnable(ScreenshotCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Logger2.i("dbg02", "190617s-Fragment_Edit-showEditVideoScaleFragment-getBmpFromVideo-back->");
        // showFrameEditor takes its arguments in the order width, bitmap, height.
        owner.owner.showFrameEditor(owner.width, bitmap, owner.height);
        ProgressDialogHelper.getInstance().hideDialogInChildThread();
    }
}
