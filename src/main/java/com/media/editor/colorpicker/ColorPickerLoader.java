/*
 * Prepares the color picker dialog for a sticker or clip. It pauses playback, shows a progress
 * dialog, configures a ColorPickerDialogFragment and then fetches a background frame. Still images
 * are decoded or loaded directly. Video frames are requested through editor_context.captureFrame,
 * and the callback classes read this loader's colorModel, fragment and progressDialog fields to
 * set the background and show the picker. Two static fields remember the last requested times
 * across all loaders, so a repeat request for the same time is shifted by 40.
 */
package com.media.editor.colorpicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.scan.MediaScanner;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageLoader;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.vue.internal.controller.ClipTimeData;

public class ColorPickerLoader {
    /**
     * Shared by every loader; -1 means no frame has been requested yet.
     */
    static long lastTimeDiff=-1;
    static long lastStart=-1;
    /**
     * One picker per loader; the capture and load callbacks set its background bitmap before it is
     * shown.
     */
    ColorPickerDialogFragment colorModel = new ColorPickerDialogFragment();
    /**
     * Only stores its arguments. The activity is read once here from fragment and is later used
     * for runOnUiThread and for creating a progress dialog.
     */
    public ColorPickerLoader(EditFragment fragment, ProgressDialog dialog, DigColorPop colorPop, BaseSticker data, ClipTimeData clipData, long start, int color){

        this.sticker = data;
        this.fragment = fragment;
        this.activity = this.fragment.getActivity();
        this.progressDialog = dialog ;
        this.popup = colorPop;
        this.clipData = clipData;
        this.startTime = start;
        this.colorValue = color;
    }

    com.media.editor.pop.subpop.DigColorPop popup;
    EditFragment fragment;
    BaseSticker sticker;
    ProgressDialog progressDialog;
    private ClipTimeData clipData;
    private long startTime;
    private int colorValue;

    final void loadThumbnail() {
        if(clipData==null)return;
        long lTimeDiff = clipData.lTimeDiff;
        // A repeat of the previous time is moved 40 away, downward when possible: 1000 becomes
        // 960, while 30 becomes 70. The adjusted value then becomes the new last value.
        if(lastTimeDiff!=-1&&lTimeDiff==lastTimeDiff){
            if(lTimeDiff>40)
                lTimeDiff-=40;
            else
                lTimeDiff+=40;
        }
        lastTimeDiff = lTimeDiff;
        // Image clips need no capture: the file is decoded directly and the picker is shown at
        // once.
        if (MediaScanner.isImageFile(clipData.strFilePath)) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(clipData.strFilePath);
                colorModel.setBackgroundBitmap(bitmap);
                // The picker is shown on the UI thread: it lays out the editor's views.
                activity.runOnUiThread(new ShowPickerRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
                // If decoding throws, the progress dialog is dismissed through a background
                // executor task instead of the picker being shown.
                ExecutorHelper.getInstance().getExecutor().execute(new DismissDialogRunnable(this));
            }
        } else {
            // Video clips are captured asynchronously at the adjusted time, and
            // ScreenCaptureCallback finishes the work.
            editor_context.getInstance().captureFrame(clipData.strFilePath,
                    lTimeDiff, 0, 0, -1, -1, new ScreenCaptureCallback(this));
        }
    }

    private Activity activity;

    private void loadVideoFrame() {
       // Uses the same nudge as loadThumbnail, but keyed on startTime and lastStart. It changes
       // the startTime field itself, so 40 followed by a repeat of 40 becomes 80 and stays 80 for
       // this loader.
       if(lastStart!=-1){
           if(startTime==lastStart){
               if(startTime>40)
                   startTime-=40;
               else
                   startTime+=40;
           }
       }
       lastStart=startTime;

        BaseSticker vFrameData = sticker;
        // Only picture-in-picture stickers get a frame. For any other sticker no load or capture
        // starts, so no callback runs.
        if (vFrameData != null && vFrameData instanceof PIPVideoSticker) {
            if(((PIPVideoSticker)vFrameData).isPic()){
                // Picture stickers are loaded at the sticker's own width and height; video
                // stickers are captured at startTime.
                ImageLoader.loadBitmap(MediaApplication.getAppContext(), vFrameData.getPath(), vFrameData.getWidth(), vFrameData.getHeight(), new BitmapCallback(this));
            } else {
                editor_context.getInstance().captureFrame(vFrameData.getPath(),
                        startTime, 0, 0, -1, -1, new PipScreenCaptureCallback(this));
            }
        }
    }

    /**
     * Playback is paused and the progress dialog is shown, or created through ProgressDialogHelper
     * if none was passed. The picker is configured before the frame is requested, so its colors
     * and listener are in place before any callback can show it. sticker must be non-null because
     * its wipe color is read here.
     */
    public void show() {
        if(PlayerLayoutControler.getInstance().isPlaying()){
            PlayerLayoutControler.getInstance().pause();
        }
        if(progressDialog==null){
            progressDialog = ProgressDialogHelper.createDialog((Context) activity);
        }else{
            progressDialog.show();
        }
        colorModel.onPositionChanged(colorValue);
        colorModel.setPickedColor(sticker.getWipeColor());
        colorModel.setColorListener(new PipColorCallback(this));
        loadVideoFrame();
    }
}
