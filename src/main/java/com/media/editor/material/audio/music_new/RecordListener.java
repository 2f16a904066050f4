/*
 * Adds a finished voice recording to the edit at a computed start time. The given position is
 * first adjusted against StickerAudioManager's audio list. It is rejected with a toast when it
 * lies within 40 of the total duration from PlayerLayoutControler. Otherwise it is used to build
 * and select a record bean through MusicManager and AudioUtils. Saving the recording's id goes to
 * AudioAddTask on the shared executor, and an analytics event follows when
 * MediaApplication.isOverSea() is false.
 */
package com.media.editor.material.audio.music_new;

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
import com.media.editor.video.PlayerLayoutControler;

import java.util.List;

class RecordListener implements RecordFragment.OnRecordFinishListener {
    final MusicSelectFragment fragment;

    RecordListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 录音录制完成之后的监听
     */
    @Override
    public void onRecordFinished(BaseAudioBean.AudioBean audioBean, long position) {
        if (audioBean == null) return;
        long dur = PlayerLayoutControler.getInstance().getTotalDuration();
        //找到当前位置的起始时间
        List<BaseAudioBean> mAudioList = StickerAudioManager.getInstance().getAudioList();
        if (mAudioList != null) {
            // A position of -1 takes the end time of the first list entry with a start of at least
            // 0, a positive duration and type 0; with no such entry it stays -1.
            if (position == -1) {
                for (BaseAudioBean audioBean1 : mAudioList) {
                    if (audioBean1 != null && audioBean1.getStartTime() >= 0 && audioBean1.getDuration() > 0 && audioBean1.getType() == 0) {
                        if (position < audioBean1.getEndTime()) {
                            position = audioBean1.getEndTime();
                            break;
                        }
                    }
                }
            }
        } else {
            // A missing list means a start of 0, whatever position was given.
            position = 0;
        }
        //距离结尾太近不让添加
        if (position + 40 >= dur) {
            ToastHelper.toastOnUiThread(fragment.getActivity(), AssetUtils.getString(R.string.cannot_add_music));
            return;
        }
        long startTime;
        // A -1 left over from an unmatched search maps to 0.
        if (position != -1) {
            startTime = position;
        } else {
            startTime = 0;
        }
        MusicManager.getInstance().setAudioBean(audioBean);
        AudioUtils.selectAudio(fragment.getContext(), MusicManager.getInstance().buildRecordBean(fragment.getContext(), startTime));
        ExecutorHelper.getInstance().getExecutor().execute(new AudioAddTask(this, audioBean));
        if (!MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),"qhme_video_edit_record_add");
        }
    }
}
