/*
 * Takes a template zip download started by TemplateManager.downloadTemplate through to opening the
 * editor. completed() checks and unpacks the zip on the calling thread, and every UI change is
 * posted to the manager's main-thread handler. On success it opens the template editor and raises
 * the stored download count, which checkRewardAndDownload compares with the free quota. On failure
 * it shows a toast, re-enables the manager's anchor view and resets the progress dialog. startTime
 * feeds the elapsed milliseconds logged as seg_times.
 */
package com.media.editor.util;

import android.app.Activity;

import co.talmevel.lib.ad.util.AdLogger;

import com.media.editor.R;
import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.video.template.TemplateData;

import java.util.HashMap;

class TemplateDownloadCallback implements FileDownloadHelper.DownloadCallback {
    final TemplateManager manager;
    final Activity activity;
    final TemplateData template;
    final long startTime;
    final String zipPath;
    final String targetDir;

    TemplateDownloadCallback(TemplateManager manager, Activity activity, TemplateData template, long startTime, String zipPath, String targetDir) {
        this.manager = manager;
        this.activity = activity;
        this.template = template;
        this.startTime = startTime;
        this.zipPath = zipPath;
        this.targetDir = targetDir;
    }

    @Override
    public void progress(long downloaded, long total, int percent) {
        // When the activity is null, progress updates are dropped, and completed() does nothing at
        // all.
        if (activity != null) {
            AdLogger.debug("devtag16", "download progress : " + percent);
            manager.handler.post(new DownloadProgressRunnable(this, percent));
        }
    }

    @Override
    public void pending(long downloaded, long total) {
    }

    @Override
    public void paused(long downloaded, long total) {
    }

    @Override
    public void completed() {
        if (activity != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("action", template.getId() + "");
            hashMap.put("attr", template.templatetype + "");
            hashMap.put("ext2", "success");
            hashMap.put("seg_times", String.valueOf(System.currentTimeMillis() - startTime));
            EventLogger.logEvent(activity, "ve_template_use_download", hashMap);
            // The zip is unpacked only when its MD5 matches template.filemd5. A failed unzip (-1 or
            // an exception) removes the partly extracted folder and is handled like a failed check,
            // so the editor does not open.
            boolean unpacked = Md5Util.checkFileMd5(zipPath, template.filemd5);
            if (unpacked) {
                try {
                    unpacked = ZipUtils.uncompress(zipPath, targetDir, "ZIP_PASSWORD_PLACEHOLDER") == 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    unpacked = false;
                }
                if (!unpacked) {
                    FileUtil.deleteFile(targetDir);
                }
            }
            final boolean matched = unpacked;
            final Activity act = activity;
            final TemplateData tmpl = template;
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null downloader skips everything, including dismissing the dialog. When
                    // getStarted() reports true, the result is dropped and the dialog is left
                    // open.
                    if (manager.downloader != null) {
                        if (manager.downloader.getStarted()) {
                            return;
                        }
                        if (matched) {
                            manager.openTemplateEditor(act, tmpl);
                            // The counter is read as an Integer with a default of 0 and stored
                            // plus one, so 2 becomes 3.
                            PrefHelper.putValue(act, "KEY_TEMPLATE_DOWNLOAD_NUM", Integer.valueOf(((Integer) PrefHelper.getValue(act, "KEY_TEMPLATE_DOWNLOAD_NUM", Integer.valueOf(0))).intValue() + 1));
                        } else {
                            ToastUtils.showToast(AssetUtils.getString(R.string.file_check_fail_please_check_net));
                        }
                        manager.progressDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void error(Throwable th) {
        // The whole body is guarded so that a failure while logging or posting is only printed.
        // The network toast appears only while the downloader does not report finished.
        try {
            if (!manager.downloader.getFinished()) {
                ToastUtils.showToast(AssetUtils.getString(R.string.maybe_net_disconnect));
            }
            HashMap hashMap = new HashMap();
            hashMap.put("action", template.getId() + "");
            hashMap.put("attr", template.templatetype + "");
            hashMap.put("ext2", "fail");
            hashMap.put("ext3", "errMsg:" + th.getMessage());
            hashMap.put("seg_times", String.valueOf(System.currentTimeMillis() - startTime));
            EventLogger.logEvent(activity, "ve_template_use_download", hashMap);
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (manager.anchorView != null) {
                        manager.anchorView.setEnabled(true);
                    }
                    if (manager.progressDialog != null) {
                        manager.progressDialog.setProgress(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void warn() {
    }

    /**
     * Both dialog callbacks act on manager state shared by every download: confirm resets the
     * progress bar, and cancel re-enables the anchor view.
     */
    @Override
    public void dialogSure() {
        if (manager.progressDialog != null) {
            manager.progressDialog.setProgress(0);
        }
    }

    @Override
    public void dialogCancel() {
        if (manager.anchorView != null) {
            manager.anchorView.setEnabled(true);
        }
    }
}
