/*
 * Uploads the extracted audio for recognition on the executor, shifts each result's times from
 * clip-relative to timeline positions, and then posts RecognizeResultTask.
 */
package com.media.editor.xunfei.record;

import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.TaskPoster;
import com.badlogic.utils.Logger2;

class UploadTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;
    final String audioPath;
    final double clipStartSec;

    UploadTask(RecordSpeechRecognitionHelper helper, String audioPath, double clipStartSec) {
        this.helper = helper;
        this.audioPath = audioPath;
        this.clipStartSec = clipStartSec;
    }

    @Override
    public void run() {
        // Without a client nothing is posted, and the run stays open until a timeout task ends it.
        if (null == this.helper.demo) {
            return;
        }

        // The results are stored on the helper before the cancel check, so they remain there even
        // for a run that was cancelled.
        this.helper.results = this.helper.demo.uploadAudioFile_new(this.audioPath);
        // A run cancelled during the upload posts nothing further.
        if (this.helper.cancelled) {
            return;
        }

        if (null != this.helper.results && this.helper.results.size() > 0) {
            Logger2.i("mtest", "======生成完字幕==start==");

            for (int i = 0; i < this.helper.results.size(); ++i) {
                WebLfasrData data = this.helper.results.get(i);
                // For example, clipStartSec 2.5 adds 2500 ms and moves an lStart of 1200 to 3700;
                // the cast drops any fraction of a millisecond.
                data.lStart += (long) (this.clipStartSec * 1000L);
                data.lEnd += (long) (this.clipStartSec * 1000L);
                Logger2.i("mtest", i + "  lStart: " + data.lStart + "  data.lEnd: " + data.lEnd + "  beginClipTimeSec: " + this.clipStartSec + "  text: " + data.strText);
            }

            Logger2.i("mtest", "======生成完字幕==end==");
        }

        TaskPoster.post(new RecognizeResultTask(this));
    }
}
