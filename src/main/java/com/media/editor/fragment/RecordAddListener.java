/*
 * Handles a finished recording. It picks the recording's start time on the timeline and rejects it
 * with a toast when the start falls too close to the end of playback. Otherwise it builds a
 * RecordBean, selects it, saves its id through an executor, and switches the timeline to sticker
 * mode.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.util.AssetUtils;

import java.util.List;

class RecordAddListener implements RecordFragment.OnRecordFinishListener {
    final FragmentEditPopListener owner;

    RecordAddListener(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordFinished(BaseAudioBean.AudioBean audioBean, long startTime) {
        if (audioBean == null) {
            return;
        }
        long duration = owner.editFragment.getPlayTime();
        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        // Resolves the start. A null audio list forces 0; otherwise the caller's startTime is kept
        // unless it is -1, in which case the loop below runs.
        long targetStart = 0L;
        if (audioList != null) {
            targetStart = startTime;
        }
        if (targetStart != -1) {
            startTime = targetStart;
        } else if (audioList != null) {
            // With startTime at -1, the first type-0 bean that has a non-negative start and a
            // positive duration wins, because any end time exceeds -1; for example, a bean ending
            // at 3000 moves the start to 3000. If no bean matches, startTime stays -1.
            for (BaseAudioBean bean : audioList) {
                if (bean != null && bean.getStartTime() >= 0 && bean.getDuration() > 0 && bean.getType() == 0) {
                    if (startTime < bean.getEndTime()) {
                        startTime = bean.getEndTime();
                        break;
                    }
                }
            }
        }
        // The start must sit at least 40 before the play time ends: a start of 3000 against a play
        // time of 3030 is rejected.
        if (startTime + 40 >= duration) {
            ToastHelper.toastOnUiThread(owner.editFragment.getActivity(), AssetUtils.getString(R.string.cannot_add_music));
        } else {
            // The start can still be -1 here only when no bean matched, and it is then clamped to
            // 0.
            if (startTime == -1) {
                startTime = 0;
            }
            RecordBean record = MusicManager.getInstance().buildRecordBean(owner.editFragment.getContext(), audioBean, startTime);
            AudioUtils.selectAudio(owner.editFragment.getContext(), record);
            ExecutorHelper.getInstance().getExecutor().execute(new SavePopRecordAudioIdRunnable(this, audioBean));
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_add");
            }
            if (owner.editFragment.timeline != null) {
                owner.editFragment.timeline.switchMode(FrameSlideFragment.MODE_STICKER);
            }
        }
    }
}
