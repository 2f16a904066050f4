/*
 * Routes frame-extraction results through CoverSelectView's static fields. Both outcomes set
 * canLoadFrames back to true and, when attachedView is set, post a task on the UI thread of its
 * Activity; that context must be an Activity or the cast throws. An error posts
 * CoverInvalidateTask and calls frameCallback.onError. A frame posts CoverRefreshTask, then goes
 * to requestView through a CoverBitmapTask when one is set, or else is cached in bitmapCache under
 * the clip's key and passed to frameCallback.
 */
package com.media.editor.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.badlogic.utils.Logger2;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;

final class CoverFrameCallback implements QhFrameCallback {
    @Override
    public void onError(QhException qhException) {
        Logger2.i("wjw02","Fragment_packaging_cover-QhVideoFrameCallback-onError-QhException->"+qhException);

        CoverSelectView.canLoadFrames = true;
        if (null != CoverSelectView.attachedView){
            ((Activity)CoverSelectView.attachedView.getContext()).runOnUiThread(new CoverInvalidateTask(this));
        }

        if (CoverSelectView.frameCallback != null) {
            CoverSelectView.frameCallback.onError();
        }
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        Logger2.i("wjw02","Fragment_packaging_cover-QhVideoFrameCallback-bmp->"+bitmap);

        CoverSelectView.canLoadFrames = true;
        if (null != CoverSelectView.attachedView){
            ((Activity)CoverSelectView.attachedView.getContext()).runOnUiThread(new CoverRefreshTask(this));
        }

        if (null != CoverSelectView.requestView) {
            //加载位置展示；
            ((Activity) CoverSelectView.requestView.getContext()).runOnUiThread(new CoverBitmapTask(this,clipsTimeData).setBitmap(bitmap));
        } else {
            CoverSelectView.bitmapCache.put(clipsTimeData.getKey(), bitmap);
            if (CoverSelectView.frameCallback != null) {
                CoverSelectView.frameCallback.onBitmapReady(bitmap);
            }
        }
    }
}
