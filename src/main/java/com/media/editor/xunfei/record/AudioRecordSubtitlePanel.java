/*
 * Audio-record panel that maps the panel's start and stop actions onto the manager's shared speech
 * recognition helper. Each start registers the manager on the event bus first; a stop only cancels
 * the helper.
 */
package com.media.editor.xunfei.record;

import android.view.View;
import android.widget.ImageView;

import common.event.EventBusHelper;

class AudioRecordSubtitlePanel extends XunfeiSubtitlePanel {
    final XunfeiRecordSubtitleManager manager;

    AudioRecordSubtitlePanel(XunfeiRecordSubtitleManager manager, View rootView, XFSubtitleTypeEnum type, ImageView vipTag) {
        super(rootView, type, vipTag);
        this.manager = manager;
    }

    @Override
    public void stopRecording() {
        this.manager.recognitionHelper.cancel();
    }

    @Override
    public void startRecording() {
        EventBusHelper.register(this.manager);
        this.manager.recognitionHelper.start();
    }
}
