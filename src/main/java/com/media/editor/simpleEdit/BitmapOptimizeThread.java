/*
 * Worker thread that runs each queued image optimization of its LightVideoOptimizer in turn, then
 * hands control back through the owner's main handler. Each entry of owner.imageTasks goes through
 * optimizeJointImage when owner.jointMode is set, or through optimizeImageFile otherwise. A
 * progress runnable is posted after every entry, and a finish runnable is posted once the loop
 * ends. The remaining constructor values are not read here; OptimizeFinishRunnable carries them to
 * showLightVideoDialog.
 */
package com.media.editor.simpleEdit;

import android.app.Activity;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.AlertDialogHelper;

import java.util.List;

class BitmapOptimizeThread extends Thread {
    final LightVideoOptimizer owner;
    final boolean keepExisting;
    final boolean showProgress;
    final boolean fromCache;
    final Activity activity;
    final List items;
    final AlertDialogHelper.MediaSelectCallback callback;
    final List sourceList;
    final List targetList;

    BitmapOptimizeThread(LightVideoOptimizer owner, boolean keepExisting, boolean showProgress, boolean fromCache, Activity activity, List items, AlertDialogHelper.MediaSelectCallback callback, List sourceList, List targetList) {
        this.owner = owner;
        this.keepExisting = keepExisting;
        this.showProgress = showProgress;
        this.fromCache = fromCache;
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        this.sourceList = sourceList;
        this.targetList = targetList;
    }

    @Override
    public void run() {
        Logger2.i("dev02", "190712p-LightVideoHelper-optimizeBitmap-01-total-time->" + System.currentTimeMillis());
        for (int i = 0; i < owner.imageTasks.size(); i++) {
            // A failing image is printed and skipped, so its progress update is still posted and
            // later images still run.
            try {
                Logger2.i("dev02", "190712p-LightVideoHelper-optimizeBitmap-01-single-time->" + System.currentTimeMillis());
                if (owner.jointMode) {
                    LightVideoOptimizer.optimizeJointImage(((LightVideoOptimizer.PicOptimizeItem) owner.imageTasks.get(i)).bean);
                } else {
                    LightVideoOptimizer.optimizeImageFile((LightVideoOptimizer.PicOptimizeItem) owner.imageTasks.get(i));
                }
                Logger2.i("dev02", "190712p-LightVideoHelper-optimizeBitmap-99-single-time->" + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is a 1-based finished count: with 3 tasks the posts carry 1, 2 and 3.
            int finalI = i + 1;
            owner.mainHandler.post(new OptimizeProgressRunnable(this, finalI));
        }
        Logger2.i("dev02", "190712p-LightVideoHelper-optimizeBitmap-99-total-time->" + System.currentTimeMillis());
        owner.mainHandler.post(new OptimizeFinishRunnable(this));
    }
}
