/*
 * Places a finished recording on the timeline, registers it with MusicManager and selects it. Its
 * id is then saved on the background executor. A null bean, or a start too close to the end of
 * play time, stops before anything is added.
 */
package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.util.AssetUtils;

import java.util.List;

class RecordCallback implements RecordFragment.OnRecordFinishListener {
    final EditFragment fragment;
    RecordCallback(EditFragment fragment) { this.fragment = fragment; }
    @Override
    public void onRecordFinished(BaseAudioBean.AudioBean audioBean, long lastStartTime) {
        if (audioBean == null) return;
        long totalDuration = fragment.getPlayTime();

        List<BaseAudioBean> musicStickers = StickerAudioManager.getInstance().getAudioList();
        if (musicStickers != null) {
            // -1 means no start was given. The end time of the first type-0 audio with a
            // non-negative start and positive duration becomes the start, and the loop stops at
            // that match.
            if (lastStartTime == -1) {
                for (BaseAudioBean audioSticker : musicStickers) {
                    if (audioSticker != null && audioSticker.getStartTime() >= 0 && audioSticker.getDuration() > 0) {
                        if (audioSticker.getType() == 0 && lastStartTime < audioSticker.getEndTime()) {
                            lastStartTime = audioSticker.getEndTime();
                            break;
                        }
                    }
                }
            }
        } else {
            // With no audio list at all, the start becomes 0 even if a start was given.
            lastStartTime = 0;
        }

        // There must be more than 40 left after the start, e.g. start 9960 with total 10000 is
        // refused with a toast.
        if (lastStartTime + 40 >= totalDuration) {
            ToastHelper.toastOnUiThread(fragment.getActivity(), AssetUtils.getString(R.string.cannot_add_music));
            return;
        }
        // Still -1 means nothing matched; the check above passed with -1 + 40, and the recording
        // starts at 0.
        if (lastStartTime == -1) lastStartTime = 0;

        MusicManager.getInstance().setAudioBean(audioBean);

        AudioUtils.selectAudio(fragment.getContext(), MusicManager.getInstance().buildRecordBean(fragment.getContext(), lastStartTime));

        ExecutorHelper.getInstance().getExecutor().execute(new SaveRecordAudioIdRunnable(this, audioBean));
    }
}
