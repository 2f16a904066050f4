/*
 * Makes the project's cover thumbnail off the main path and records where it lives. Image media,
 * type 1, is compressed with Luban; other media gets a ThumbnailTask thread. The path is sent to
 * FlowLogToFile's save request before that thread starts, then set as the project thumb unless a
 * custom thumb takes precedence.
 */
package com.media.editor.fragment;

import android.os.Process;
import android.text.TextUtils;

import com.media.editor.helper.FlowLogHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.BitmapUtil;
import com.media.editor.util.CoverPathUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.video.VideoSettingController;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;

class SaveThumbTask implements Runnable {
    final EditFragment fragment;
    final MediaData media;
    SaveThumbTask(EditFragment f, MediaData md) { fragment = f; media = md; }
    public void run() {
        Logger2.i("saveThumb", "saveThumb start");
        // The priority applies to whichever thread runs this task, for as long as that thread
        // lives.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // When FlowLogToFile already has a file, nothing is generated and no thumb path is
        // recorded.
        if(FlowLogToFile.getInstance().hasFile()) {
            return;
        }

        // Both a context and its external cache dir are required; without them the task ends
        // before any directory is made.
        if (fragment.context == null || fragment.context.getExternalCacheDir() == null)
            return;
        String coverDirs = CoverPathUtil.getCoverPath(fragment.context, 3);
        FileUtil.createDir(coverDirs);
        // The name is "thumb_" plus the project's file name plus ".jpg", so an existing file is
        // reused instead of being regenerated.
        String saveThumb = coverDirs + File.separator + "thumb_" + FlowLogToFile.getInstance().getFileName() + ".jpg";
        String mPath = media.path;
        Thread thumbnail = null;
        if (media.type == 1) {
            if (!new File(saveThumb).exists()) {
                try {
                    List<File> files = Luban.with(fragment.context)
                            .load(media.path)
                            .setTargetDir(coverDirs)
                            .get();
                    // Luban picks its own output name, so the first file is renamed to the fixed
                    // thumb path. A failed rename is only logged, and an empty result ends the
                    // task without recording any path.
                    if (files != null && files.size() > 0) {
                        File targetFile = new File(saveThumb);
                        if (files.get(0).renameTo(targetFile)) {
                            BitmapUtil.updateThumb(saveThumb);
                            Logger2.i("saveThumb","重命名成功");
                        }else{
                            Logger2.i("saveThumb","重命名失败");
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // The exception is only logged; the steps below still run with the computed
                    // path.
                    e.printStackTrace();
                    Logger2.i("saveThumb", "saveThumb IO error");
                }
            }
        } else {
            final File saveFile = new File(saveThumb);
            if (!saveFile.exists()) {
                if (!new File(mPath).exists()) {
                    Logger2.i("saveThumb not exists path:", mPath);
                    return;
                }
                // Created here but not started, so the save request below goes out first.
                thumbnail = new Thread(new ThumbnailTask(this, mPath, saveFile));

            }
        }

        // Exceptions from the save request are ignored so that the project thumb is still set.
        try {
            String mDefaultCustomThumb = BitmapUtil.getDefaultCustomThumb();
            // A non-empty default custom thumb replaces the computed path, both in the save
            // request and as the project thumb fallback below.
            if (!TextUtils.isEmpty(mDefaultCustomThumb)) {
                saveThumb = mDefaultCustomThumb;
            }
            FlowLogToFile.getInstance().requestSaveThumb(saveThumb);
        }catch (Exception e) {}
        // Started once the draft's save is queued on the main thread, ahead of the frame that writes the cover.
        if (thumbnail != null) {
            thumbnail.start();
        }

        // A custom thumb from FlowLogHelper takes precedence for the project settings.
        String customThumb = FlowLogHelper.getCustomThumb();
        if (!TextUtils.isEmpty(customThumb)) {
            VideoSettingController.getInstance().setProjectThumb(customThumb);
        } else {
            VideoSettingController.getInstance().setProjectThumb(saveThumb);
        }
        Logger2.i("saveThumb", "saveThumb end");
    }
}
