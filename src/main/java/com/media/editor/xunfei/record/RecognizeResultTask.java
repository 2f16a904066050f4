/*
 * Acts on the recognition results that UploadTask stored in the helper: non-empty results become
 * subtitle views, and empty or null results end the run.
 */
package com.media.editor.xunfei.record;

class RecognizeResultTask implements Runnable {
    final UploadTask uploadTask;

    RecognizeResultTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {
        if (null != this.uploadTask.helper.results && this.uploadTask.helper.results.size() > 0) {
            // The status becomes RECOGNIZE_OK before creation starts, and RecognizeResultCallback
            // posts a restore event once the views exist.
            this.uploadTask.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_OK;
            this.uploadTask.helper.createSubtitles(this.uploadTask.helper.results, new RecognizeResultCallback(this));
        } else {
            // RECOGNIZE_NONE makes the timeout tasks stand down, and the host gets onSubtitleReady
            // with no new subtitles.
            this.uploadTask.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE;
            this.uploadTask.helper.notifyCallback();
        }

    }
}
