/*
 * Receives download progress for a subtitle material and turns each report into work for its
 * owning DraftCleaner's host activity. View changes are posted with runOnUiThread, while the unzip
 * on completion is started directly from the reporting thread. Both callbacks first check that the
 * host activity still exists, and only log when it is gone. The progress wheel and page layout are
 * optional, and each view step is skipped when its view is null.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.listener.MaterialUnzipListener;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;

import com.badlogic.utils.Logger2;

class DownloadProgressCallback implements MaterialBaseHelper.DownloadCallback {
    final DraftCleaner owner;
    final MaterialUnzipListener callback;
    final SubtitleClassifyBean bean;
    final PageStateLayout pageLayout;
    final ProgressWheel progressWheel;
    final TextView statusView;

    DownloadProgressCallback(DraftCleaner draftCleaner, ProgressWheel progressWheel, PageStateLayout pageStateLayout, SubtitleClassifyBean subtitleClassifyBean, TextView textView, MaterialUnzipListener materialUnzipListener) {
        this.owner = draftCleaner;
        this.progressWheel = progressWheel;
        this.pageLayout = pageStateLayout;
        this.bean = subtitleClassifyBean;
        this.statusView = textView;
        this.callback = materialUnzipListener;
    }

    @Override // com.media.editor.material.MaterialBaseHelper.DownloadCallback
    public void onProgress(long current, long total, boolean complete) {
        // Without a host activity nothing can be posted, so the report is dropped; a finished
        // download is then neither marked LOADED nor unzipped.
        if (this.owner.getHostActivity() == null) {
            Logger2.w(DraftCleaner.class.getName(), " onProgress getActivity() is null");
            return;
        }
        // A non-positive total is tested before the complete flag, so a report with total 0 and
        // complete true hides the views instead of unzipping.
        if (total <= 0) {
            if (this.progressWheel != null) {
                this.owner.getHostActivity().runOnUiThread(new HidePrimaryViewRunnable(this));
            }
            if (this.pageLayout != null) {
                this.owner.getHostActivity().runOnUiThread(new DismissRunnable(this));
            }
        } else if (complete) {
            this.bean.setDownloadStatus(DownloadStatus.LOADED);
            if (this.progressWheel != null) {
                this.owner.getHostActivity().runOnUiThread(new HideSecondaryViewRunnable(this));
            }
            // The status is already LOADED when the unzip starts; the archive path is materialDir
            // followed directly by the file name, with no separator added, and it is unzipped into
            // materialDir.
            this.owner.unzipMaterial(this.owner.materialDir + FileUtil.getFileName(this.bean.getFile()), this.owner.materialDir, this.statusView, this.callback);
        } else if (this.progressWheel != null) {
            // Otherwise current out of total is shown on the wheel, posted to the UI thread.
            this.owner.getHostActivity().runOnUiThread(new SubtitleProgressUpdateTask(this, current, total));
        }
    }

    @Override // com.media.editor.material.MaterialBaseHelper.DownloadCallback
    public void onComplete(String message) {
        if (this.owner.getHostActivity() == null) {
            Logger2.w(DraftCleaner.class.getName(), " onProgress onFailure getActivity() is null");
        } else {
            // Only the loading state is hidden here; the bean's status is left as it was and
            // nothing is unzipped.
            this.owner.getHostActivity().runOnUiThread(new HideLoadingStateTask(this));
        }
    }
}
