/*
 * Recognition callback, built once per startRecordSubtitle request, that copies the recognition
 * lifecycle into the manager's shared state and onto the event bus. onStart marks the manager as
 * recording and publishes the transfer's voice id as the active one. cancel and onSubtitleReady
 * hide the panel, tell the listener it has finished, clear the recording flag and the active voice
 * id, and post the cleared id. Only a ready result also posts a RepeatEvent with count 1.
 */
package com.media.editor.xunfei.record;

import com.media.editor.event.EventbusEvents.RepeatEvent;
import com.media.editor.event.EventbusEvents.TextEvent;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.event.EventBusHelper;

import java.util.List;

class RecognitionResultCallback implements RecordSpeechRecognitionHelper.SubtitleCallback {
    final XunfeiRecordSubtitleManager manager;
    final TransferListener listener;
    final XfSubtitleTransfer transfer;

    RecognitionResultCallback(XunfeiRecordSubtitleManager manager, TransferListener listener, XfSubtitleTransfer transfer) {
        this.manager = manager;
        this.listener = listener;
        this.transfer = transfer;
    }

    @Override
    public void onBatchStart() {
    }

    @Override
    public void cancel() {
        this.manager.panel.hide();
        TransferListener transferListener = this.listener;
        if (transferListener != null) {
            transferListener.onFinish();
        }
        // After lastVoiceId is cleared, a later request for the same voice id is no longer treated
        // as in progress.
        this.manager.recording = false;
        this.manager.lastVoiceId = "";
        TextEvent textEvent = new TextEvent();
        textEvent.text = this.manager.lastVoiceId;
        EventBusHelper.post(textEvent);
    }

    @Override
    public void onStart() {
        TransferListener transferListener = this.listener;
        if (transferListener != null) {
            transferListener.onStart();
        }
        this.manager.recording = true;
        // The id is stored before the post, so the TextEvent carries it. startRecordSubtitle
        // compares against it to choose the toast for a second request.
        this.manager.lastVoiceId = this.transfer.voiceId;
        TextEvent textEvent = new TextEvent();
        textEvent.text = this.manager.lastVoiceId;
        EventBusHelper.post(textEvent);
    }

    @Override
    public void onSubtitleReady(XunfeiSubtitleSticker sticker, SubtitleView.BaseChildView childView, List<WebLfasrData> dataList) {
        this.manager.panel.hide();
        TransferListener transferListener = this.listener;
        if (transferListener != null) {
            transferListener.onFinish();
        }
        this.manager.recording = false;
        RepeatEvent repeatEvent = new RepeatEvent();
        repeatEvent.count = 1;
        EventBusHelper.post(repeatEvent);
        this.manager.lastVoiceId = "";
        TextEvent textEvent = new TextEvent();
        textEvent.text = this.manager.lastVoiceId;
        EventBusHelper.post(textEvent);
    }
}
