/*
 * Places a finished recording on the audio timeline. It picks a start position from the sticker
 * audio list and refuses the add when too little play time is left. Otherwise it registers the
 * recording through MusicManager and AudioUtils and saves its id on a background executor.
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
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.util.AssetUtils;

import java.util.List;

/**
 * 录音完成后添加录音音轨。
 */
class AudioRecordCallback implements RecordFragment.OnRecordFinishListener {
    final EditFragment fragment;

    AudioRecordCallback(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordFinished(final BaseAudioBean.AudioBean bean, long startTime) {
        if (bean == null) {
            return;
        }
        final long duration = fragment.getPlayTime();
        long start = startTime;
        List<BaseAudioBean> audioBeanList = StickerAudioManager.getInstance().getAudioList();
        if (audioBeanList != null) {
            //-1 表示放在第一条类型为 0 的有效音轨之后
            if (startTime == -1) {
                for (BaseAudioBean audioBean : audioBeanList) {
                    if (audioBean != null && audioBean.getStartTime() >= 0 && audioBean.getDuration() > 0) {
                        if (audioBean.getType() == 0) {
                            // startTime is still -1 inside this loop, so the first valid type-0
                            // track whose end time exceeds -1 wins, and the new clip starts at
                            // that end.
                            if (startTime < audioBean.getEndTime()) {
                                start = audioBean.getEndTime();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            start = 0;
        }
        // More than 40 units of the getPlayTime value must remain after start; e.g. start 9970
        // with play time 10000 gives 10010 >= 10000, so a toast is shown and nothing is added.
        if (40 + start >= duration) {
            ToastHelper.toastOnUiThread(fragment.getActivity(), AssetUtils.getString(R.string.cannot_add_music));
            return;
        }
        // Reached when startTime was -1 but no track matched, so the clip goes to the very
        // beginning.
        if (start == -1) {
            start =  0;
        }
        MusicManager.getInstance().setAudioBean(bean);
        AudioUtils.selectAudio(fragment.getContext(), MusicManager.getInstance().buildRecordBean(fragment.getContext(), start));
        // Saving the id runs on the shared executor after the audio has already been selected.
        ExecutorHelper.getInstance().getExecutor().execute(new SaveRecordedAudioIdTask(this, bean));
        if (!MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_add");
        }
    }
}
