/*
 * Checks an audio extraction request and hands it to TaskPoster as an FFmpegExtractTask that cuts
 * the audio between two times.
 */
package com.media.editor.helper;

import android.text.TextUtils;

import com.qihoo.ffmpegcmd.FFmpegListener;

import common.TaskPoster;

import java.io.File;

public class AudioExtractor {
    public static void extractAudio(String path, String outputPath, float startTime, float endTime, FFmpegListener listener) {
        // Bad input returns silently, and the listener is never called. For example, startTime 0
        // is accepted, but endTime 0 is rejected.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(outputPath)
                || startTime < 0 || endTime <= 0) {
            return;
        }
        if (!new File(path).exists()) {
            return;
        }
        TaskPoster.run(new FFmpegExtractTask(path, outputPath, startTime, endTime, listener));
    }

}
