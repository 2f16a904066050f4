/*
 * Receives speech-recognition lifecycle callbacks for one media item and mirrors them into the
 * owning SubtitleVoiceTransferHelper. onStart marks voice transfer as active and records the media
 * id. onSubtitleReady and cancel both hide the transfer UI, reload the frames, clear the active
 * flag and reset lastMediaId to empty, so that state holds only between a start and its end.
 * onSubtitleReady also posts a RepeatEvent and reports durations to analytics, while cancel shows
 * the editor's controls again.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.event.EventBusHelper;
import com.badlogic.utils.Logger2;

import java.util.HashMap;
import java.util.List;

class XunfeiRecognitionListener implements RecordSpeechRecognitionHelper.SubtitleCallback {
    final SubtitleVoiceTransferHelper owner;
    final FrameSlideFragment fragment;
    final MediaData media;

    XunfeiRecognitionListener(SubtitleVoiceTransferHelper owner, FrameSlideFragment fragment, MediaData media) {
        this.owner = owner;
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void onSubtitleReady(XunfeiSubtitleSticker sticker, SubtitleView.BaseChildView childView, List<WebLfasrData> results) {
        owner.voiceTransfer.hide();
        if (this.fragment != null) {
            this.fragment.reloadFrames();
        }

        owner.voiceTransferEnabled = false;
        EventbusEvents.RepeatEvent event = new EventbusEvents.RepeatEvent();
        event.count = 1;
        EventBusHelper.post(event);
        owner.lastMediaId = "";

        // Any failure while building or sending the analytics event, such as a null media, is
        // caught and printed, so this callback still completes.
        try {
            HashMap params = new HashMap();
            StringBuilder builder = new StringBuilder();
            builder.append("" + this.media.duratioin);
            params.put("totalDuring", builder.toString());
            builder = new StringBuilder();
            // cropDuring is the trimmed span, so a clip from 2000 to 7000 reports "5000".
            builder.append("" + (this.media.endTime - this.media.beginTime));
            params.put("cropDuring", builder.toString());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_create_success", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBatchStart() {
        if (this.fragment != null) {
            this.fragment.reloadFrames();
            Logger2.i("mtest", "得到转写结果 停止slide loading");
        }

    }

    @Override
    public void cancel() {
        owner.voiceTransfer.hide();
        if (this.fragment != null) {
            this.fragment.reloadFrames();
        }

        owner.voiceTransferEnabled = false;
        owner.lastMediaId = "";
        if (this.fragment != null) {
            EditFragment editFragment = this.fragment.editorPresenter;
            if (editFragment != null) {
                editFragment.setEditControlsHidden(false);
            }
        }

    }

    @Override
    public void onStart() {
        if (this.fragment != null && this.media != null) {
            // Moves the fragment's frame index to this media's position in the editor context
            // before recognition runs.
            int index = editor_context.getInstance().indexOfMediaId(this.media.getId());
            this.fragment.setFrameIndex(index);
        }

        owner.voiceTransferEnabled = true;
        owner.lastMediaId = this.media.getId();
    }
}
