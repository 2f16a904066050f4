/*
 * Runnable that carries one audio extraction request. When it runs, it asks the QhFFmpeg singleton
 * to extract the audio between startSec and endSec of inputPath into outputPath, and results go to
 * the listener.
 */
package com.media.editor.helper;

import com.qihoo.ffmpegcmd.FFConvertEnum;
import com.qihoo.ffmpegcmd.FFmpegListener;
import com.qihoo.ffmpegcmd.QhFFmpeg;

final class FFmpegExtractTask implements Runnable {
    final String inputPath;
    final String outputPath;
    final float startSec;
    final float endSec;
    final FFmpegListener listener;

    FFmpegExtractTask(String inputPath, String outputPath, float startSec, float endSec, FFmpegListener listener) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.startSec = startSec;
        this.endSec = endSec;
        this.listener = listener;
    }

    @Override
    public void run() {
        QhFFmpeg ffmpeg = QhFFmpeg.getInstance();
        // With no FFmpeg instance, the task ends without calling the listener.
        if (ffmpeg != null) {
            ffmpeg.doHandleMedia(FFConvertEnum.EXTRACT_AUTIO, inputPath, outputPath, 0, 0, startSec, endSec, listener);
        }
    }
}
