/*
 * Cuts the selected audio file to the chosen trim range when clicked. It pauses playback, builds
 * an output path next to the source and converts the range to whole seconds. It then starts
 * AudioExtractor with an AudioTrimListener.
 */
package com.media.editor.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.helper.AudioExtractor;
import com.media.editor.util.FileUtil;

import java.io.File;

class TrimClickListener implements View.OnClickListener {
    final AudioExtractTrimFragment fragment;

    TrimClickListener(AudioExtractTrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No file path or a missing file makes the click do nothing.
        if (fragment.audioBean == null || TextUtils.isEmpty(fragment.audioBean.getFilePath())) {
            return;
        }
        File file = new File(fragment.audioBean.getFilePath());
        if (!file.exists()) {
            return;
        }
        fragment.pause();
        String dir = file.getParent() + File.separator;
        String name = file.getName();
        String nameWithoutExt = FileUtil.getFileNameNoExtension(file.getName());
        String ext = FileUtil.getExtension(file.getName());
        // The output sits in the source directory as base name + _trim + extension, joined with
        // nothing added between them.
        fragment.extractedPath = dir + nameWithoutExt + "_trim" + ext;
        // Integer division drops fractions: trimming from 2500 to 7900 ms gives start 2 and
        // duration 5400/1000 = 5 seconds.
        final int start = fragment.trimStartMs / 1000;
        int duration = (fragment.trimEndMs - fragment.trimStartMs) / 1000;
        final long t1 = System.currentTimeMillis();
        AudioExtractor.extractAudio(fragment.audioBean.getFilePath(), fragment.extractedPath, start, duration, new AudioTrimListener(this, t1, duration));
    }
}
