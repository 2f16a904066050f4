/*
 * Tracks text-to-speech progress for the edit fragment. Completion sets ttsStatus to 1 and an
 * error sets it to 2. Only the utterance id "save" posts a success or failure runnable to the
 * fragment's handler. Every start posts a stop check ten seconds later, whatever the id.
 */
package com.media.editor.fragment;

import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;

/**
 * TTS 播放进度监听
 */
class TtsProgressListener extends UtteranceProgressListener {
    final EditFragment owner;
    TtsProgressListener(EditFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public void onDone(String utteranceId) {
        owner.ttsStatus = 1;
        Logger2.i("","Fragment_Edit--UtteranceProgressListener--onDone->"+utteranceId);
        // An empty id returns after the status update, so the status still changes but nothing is
        // posted.
        if (TextUtils.isEmpty(utteranceId)){
            return;
        }
        if (utteranceId.equals("save")){
            owner.handler.post(new TextReadSuccessRunnable(this));
        }
    }

    @Override
    public void onError(String utteranceId) {
        owner.ttsStatus = 2;
        Logger2.i("","Fragment_Edit--UtteranceProgressListener--onError->"+utteranceId);
        if (TextUtils.isEmpty(utteranceId)){
            return;
        }
        if (utteranceId.equals("save")){
            owner.handler.post(new TtsFailureRunnable(this));
        }
    }

    @Override
    public void onStart(String utteranceId) {
        Logger2.i("","Fragment_Edit--UtteranceProgressListener--onStart->"+utteranceId);
        owner.handler.postDelayed(new StopCheckRunnable(this), 10*1000);
    }
}
