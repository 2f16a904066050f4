/*
 * Handles a give-up click on ComposeFragment. When the owner's state is 1, it deletes any existing
 * output file (skipped when the brand is "OPPO"), dismisses the dialog and hands the page to
 * FragmentRouter.addFragment. In any other state it logs a template or video export-cancel event
 * and then takes one of two paths. If composeController's panel is shown, it flags a ComposeTask
 * as cancelled and finishes at once. Otherwise it clears the output path, restores the resolution
 * and runs a promise chain: complete on QME_TASK, cancelCompose on the biz scheduler, then success
 * or failure on the UI schedule.
 */
package com.media.editor.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.template.upload.ComposeTask;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DeviceInfoUtil;
import com.media.editor.util.EntryTypeHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.MediaNotifyHelper;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qmev3.deferred.Schedule;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.HashMap;

class ExportCancelListener implements View.OnClickListener {
    final ComposeFragment owner;


    ExportCancelListener(ComposeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // The give-up analytics event is reported only when MediaApplication reports the overseas
        // build.
        if (MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_compose_page_give_up_click");
        }

        // State 1 takes the file-cleanup path; every other state takes the logging-and-cancel path
        // below.
        if (this.owner.state == 1) {
            // The comparison is case-sensitive, so only a brand of exactly "OPPO" skips both
            // deletion and the rescan.
            if (!"OPPO".equals(DeviceInfoUtil.getBrand())) {
                String outputPath = VideoSettingController.getInstance().getOutputFilePath();
                if (!TextUtils.isEmpty(outputPath)) {
                    File outputFile = new File(outputPath);
                    if (outputFile.exists()) {
                        // delete() returns false instead of throwing on failure, so the result is
                        // only logged.
                        boolean deleted = outputFile.delete();
                        Logger2.i(ComposeFragment.class.getName(), " is delete ok: " + deleted, new Object[0]);
                    }
                }

                // The scan sits outside the emptiness check, so it is also called when the path is
                // empty or null.
                MediaNotifyHelper.scanFileWithDefaultContext(this.owner.hostContext, outputPath);
            }

            this.owner.giveUpDialog.dismiss();
            FragmentRouter.addFragment(this.owner);
        } else {
            HashMap map;
            // Template mode logs the smaller of heightRatio and scaleRatio as action; when they
            // are equal, heightRatio is used.
            if (this.owner.isTemplateMode()) {
                map = new HashMap<>();
                if (AlbumSelectUtils.heightRatio > AlbumSelectUtils.scaleRatio) {
                    map.put("action", "" + AlbumSelectUtils.scaleRatio);
                } else {
                    map.put("action", "" + AlbumSelectUtils.heightRatio);
                }

                // attr is added only for a non-null, non-empty template id; ext2 holds the editor
                // context's total duration.
                if (this.owner.templateId != null && !this.owner.templateId.isEmpty()) {
                    map.put("attr", this.owner.templateId);
                }

                map.put("ext2", "" + editor_context.getInstance().getTotalDuration());
                EventLogger.logEvent("ve_template_export_cancel", map);
            }

            // Picture edits and template mode skip this video event; any exception while gathering
            // settings is caught, so the cancel below still runs.
            if (!this.owner.isPicEdit && !this.owner.isTemplateMode()) {
                try {
                    int width = VideoSettingController.getInstance().getResolutionWidth();
                    int height = VideoSettingController.getInstance().getResolutionHeight();
                    // The quality preference defaults to 0 when unset; 0 is logged as "auto" and
                    // any other value as "manual".
                    int qualitySelect = (Integer) PrefHelper.getValue(this.owner.getContext(), "KEY_CURRENT_QUALITY_SELECT", Integer.valueOf(0));
                    map = new HashMap<>();
                    String value;
                    if (this.owner.isGif) {
                        value = "GIF";
                    } else {
                        // Non-GIF exports log the shorter side, e.g. 1920x1080 logs "1080".
                        value = "" + Math.min(width, height);
                    }

                    map.put("action", value);
                    if (qualitySelect == 0) {
                        value = "auto";
                    } else {
                        value = "manual";
                    }

                    map.put("attr", value);
                    String orientation;
                    // Orientation comes from comparing the sides: 1920x1080 gives horizontal,
                    // 1080x1920 vertical, 1080x1080 square.
                    if (width > height) {
                        orientation = "horizontal";
                    } else if (width < height) {
                        orientation = "vertical";
                    } else {
                        orientation = "square";
                    }

                    map.put("ext", orientation);
                    // This duration comes from PlayerLayoutControler, whereas the template event
                    // uses editor_context.
                    map.put("ext2", "" + PlayerLayoutControler.getInstance().getTotalDuration());
                    // ext3 is chosen from MainActivity.currentEntryType; any type not listed falls
                    // back to EntryTypeHelper.putDefaultEntryType.
                    if (EntryTypeEnum.TEXT == MainActivity.currentEntryType) {
                        map.put("ext3", "addTest");
                    } else if (EntryTypeEnum.SLIDESHOW == MainActivity.currentEntryType) {
                        map.put("ext3", "slideshow");
                    } else if (EntryTypeEnum.VIDEOMERGE == MainActivity.currentEntryType) {
                        map.put("ext3", "videoMerge");
                    } else if (EntryTypeEnum.MUSIC == MainActivity.currentEntryType) {
                        map.put("ext3", "music");
                    } else if (EntryTypeEnum.PIXELATE == MainActivity.currentEntryType) {
                        map.put("ext3", "mosaic");
                    } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
                        map.put("ext3", "store");
                    } else if (EntryTypeEnum.EFFECT == MainActivity.currentEntryType) {
                        map.put("ext3", "effect");
                    } else if (MainActivity.currentEntryType == EntryTypeEnum.GIFSTICKER) {
                        map.put("ext3", "giphy");
                    } else if (MainActivity.currentEntryType == EntryTypeEnum.INTERCEPTION) {
                        map.put("ext3", "trim");
                    } else {
                        EntryTypeHelper.putDefaultEntryType(map);
                    }

                    EventLogger.logEvent(this.owner.getContext(), "ve_video_export_cancel", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This branch needs both a non-null composeController and its panelShown flag; in
            // every other case the compose is cancelled through the promise chain below.
            if (this.owner.composeController != null && this.owner.composeController.panelShown) {
                // Mark the running task as cancelled and close the page without waiting for the composer
                if (this.owner.adRequest == null) {
                    // adRequest may still be null here, so a fresh ComposeTask is created only to
                    // carry the cancelled flag.
                    this.owner.adRequest = new ComposeTask();
                }

                this.owner.adRequest.cancelled = true;
                this.owner.giveUpDialog.dismiss();
                this.owner.finishCompose();
            } else {
                // The output path is cleared before the chain starts, and the resolution is reset
                // from heightRatio and scaleRatio cast to int.
                VideoSettingController.getInstance().setOutputFilePath("");
                this.owner.giveUpDialog.dismiss();
                VideoSettingController.getInstance().setResolution((int) AlbumSelectUtils.heightRatio, (int) AlbumSelectUtils.scaleRatio);
                // The wait started here is ended by ExportSuccessCallback on the done path; the
                // fail path goes to ErrorCallback instead.
                this.owner.beginWait();
                // Chain order: complete on QME_TASK, then cancelCompose on the biz scheduler, then
                // done or fail on the UI schedule; resolve(null) starts it.
                com.qihoo.qmev3.deferred.Promise.create(Schedule.QME_TASK, new ComposeTaskCallback(this))
                        .then(com.qihoo.qmev3.biz.Scheduler.getScheduler(), new ComposeCancelCallback(this))
                        .done(Schedule.UI, new ExportSuccessCallback(this))
                        .fail(Schedule.UI, new ErrorCallback(this))
                        .resolve(null);
            }
        }

    }
}
