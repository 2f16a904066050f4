/*
 * Adds a finished voice recording to the edit as an audio track. It picks a start position and
 * requires more than 40 units between that start and the EditFragment's play time. It then passes
 * the recording to MusicManager, builds a record bean, selects it, and saves its id on a
 * background executor. When the start is too late, a toast is shown instead.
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

class RecordAddCallback implements RecordFragment.OnRecordFinishListener {
    final EditBarActionListener owner;

    RecordAddCallback(EditBarActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordFinished(BaseAudioBean.AudioBean audioBean, long start) {
        // A null recording is ignored.
        if (audioBean == null) {
            return;
        }

        long totalDuration = owner.owner.getPlayTime();
        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        long pos = start;
        if (audioList != null) {
            // Only a start of -1 triggers the search. Since start is -1, the end-time test passes
            // for any end above -1. If no audio qualifies, pos stays -1.
            if (start == -1) {
                // Without a given start, use the end of the first valid type-0 audio
                for (BaseAudioBean item : audioList) {
                    if (item != null
                            && item.getStartTime() >= 0
                            && item.getDuration() > 0
                            && item.getType() == 0
                            && start < item.getEndTime()) {
                        pos = item.getEndTime();
                        break;
                    }
                }
            }
        } else {
            // With no audio list, pos is 0 even when start was -1.
            pos = 0;
        }

        // For example, pos 1000 with play time 1030 fails because 1040 is not below 1030, so the
        // toast is shown. A pos of -1 passes whenever the play time exceeds 39.
        if (pos + 40 < totalDuration) {
            // A pos still at -1, left by a search that found nothing, places the recording at 0.
            long startAt = pos == -1 ? 0 : pos;
            // The recording is passed to MusicManager before buildRecordBean is called on the same
            // instance.
            MusicManager.getInstance().setAudioBean(audioBean);
            BaseAudioBean baseAudioBean = MusicManager.getInstance().buildRecordBean(
                owner.owner.getContext(), startAt);
            AudioUtils.selectAudio(owner.owner.getContext(), baseAudioBean);
            // Saving the added audio's id runs on the shared executor, off the calling thread.
            ExecutorHelper.getInstance().getExecutor().execute(new SaveRecordAddedAudioIdRunnable(this, audioBean));
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_add");
            }
        } else {
            // The toast is posted to the UI thread.
            ToastHelper.toastOnUiThread(owner.owner.getActivity(), AssetUtils.getString(R.string.cannot_add_music));
        }
    }
}
