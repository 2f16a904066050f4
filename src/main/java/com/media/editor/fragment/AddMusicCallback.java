/*
 * Inserts a track picked in the music picker as background audio on the edit timeline and restores
 * playback when the picker closes. onPlay removes the stored redo record, works out a start time
 * from the fragment's clipDuration and the sticker audio list, and refuses the add with a toast
 * when the start is within 40 of the play time. Otherwise it hands the bean to MusicManager,
 * selects the built music, refreshes the editor, saves the id on a background executor and sends
 * analytics. onClose waits 500 ms on the fragment's handler, then calls seekToLastPosition and
 * seeks the player to seekTime, which is fixed at construction.
 */
package com.media.editor.fragment;

import android.os.Handler;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.AudioUtils;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.material.audio.music_new.MusicPlayListener;
import com.media.editor.material.audio.music_new.MusicSingleBean;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.GuideSpInfoUtils;
import com.media.editor.video.PlayerLayoutControler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

class AddMusicCallback implements MusicPlayListener {
    final EditFragment fragment;

    /**
     * Player position passed to PlayerLayoutControler.seekTo in onClose, after the fragment's own
     * seekToLastPosition call.
     */
    final long seekTime;

    AddMusicCallback(EditFragment fragment, long seekTime) {
        this.fragment = fragment;
        this.seekTime = seekTime;
    }

    @Override
    public void onPlay(BaseAudioBean.AudioBean musicSingleBean, boolean fromLocal,
            String typeId, long[] playConfig, MusicSingleBean mbean) {
        Logger2.d(EditFragment.TAG, "musicSingleBean:" + musicSingleBean);
        // A null bean means nothing was picked, so return before the undo history or timeline is
        // changed.
        if (musicSingleBean == null) {
            return;
        }
        /** 需要将记录的上一次撤销记忆删除了 */
        editor_context.getInstance().deleteNoNeedRedo("bg_music_redo",
                new long[] {
                        fragment.lastTapTime
                });
        Logger2.i("wjw02",
                "20200309m-Fragment_Edit-skipToMusicNative-back-01-sizeRedo-->"
                        + editor_context
                                .getInstance()
                                .getUndoCount());
        Handler unusedHandler = null;
        long playTime = fragment.getPlayTime();
        // startTime begins as clipDuration, and -1 is the marker the loop below checks for.
        long startTime = fragment.clipDuration;
        List<BaseAudioBean> list = StickerAudioManager.getInstance().getAudioList();
        if (list != null) {
            // 未指定开始时间时，取第一段有效音乐的结束时间
            if (fragment.clipDuration == -1L) {
            // A segment counts only with a start of 0 or more, a positive duration and type 0. The
            // loop stops at the first one that ends after startTime. Example: clipDuration -1 and
            // valid segments ending at 3000 and 5000 give 3000. If no segment is valid, startTime
            // stays -1.
            for (BaseAudioBean bean : list) {
                if (bean == null) {
                    continue;
                }
                if (bean.getStartTime() < 0 || bean.getDuration() <= 0) {
                    continue;
                }
                if (bean.getType() != 0) {
                    continue;
                }
                if (startTime < bean.getEndTime()) {
                    startTime = bean.getEndTime();
                    break;
                }
            }
            }
        } else {
            // With no audio list at all, the music starts at 0.
            startTime = 0L;
        }
        // The add is refused unless startTime is more than 40 below playTime. Example: startTime
        // 3000 with playTime 3040 shows the toast and returns before any audio is added.
        if (startTime + 40L >= playTime) {
            ToastHelper.toastOnUiThread(fragment.getActivity(),
                    AssetUtils.getString(R.string.cannot_add_music));
            return;
        }
        // A startTime still at -1, when no valid segment was found, is clamped to 0 for the built
        // music bean.
        long time = startTime != -1L ? startTime : 0L;
        /** 添加音频 */
        MusicManager.getInstance().setAudioBean(musicSingleBean);
        AudioUtils.selectAudio(fragment.getContext(),
                MusicManager.getInstance().buildMusicBean(fragment.getContext(), time, playConfig));
        editor_context.getInstance().refresh2();
        // Saving the id runs on the shared executor, off the calling thread, and receives this
        // callback and the picked bean.
        ExecutorHelper.getInstance().getExecutor().execute(
                new SaveAddedMusicIdRunnable(AddMusicCallback.this, musicSingleBean));
        GuideSpInfoUtils.guideFlagB = true;
        // By this point the music is already added, so a failure in reporting is caught and only
        // printed.
        try {
            if (fromLocal) {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", "edit");
                    AnalyticsHelper.reportEventWithParams(fragment.getContext(),
                            "qhme_video_add_here_music", map);
                }
            } else {
                HashMap<String, String> map = new HashMap<>();
                String encodeName = musicSingleBean.title;
                try {
                    // If encoding throws, the unencoded title is kept.
                    encodeName = URLEncoder.encode(encodeName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                map.put("name", encodeName);
                map.put("id", musicSingleBean.id);
                // typeId must not be null here. A null typeId throws a NullPointerException, which
                // the outer catch swallows, so the net-music event is not sent.
                if (!typeId.isEmpty()) {
                    map.put("musicTypeId", typeId);
                }
                map.put("from", "edit");
                if (mbean != null) {
                    map.put("mType", "" + mbean.getMtype());
                }
                AnalyticsHelper.reportEventWithParams(fragment.getContext(),
                        "qhme_video_add_net_music", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This event is sent for both sources, with action set to local or cloud and the raw
            // title as attr.
            HashMap<String, String> joParams = new HashMap<>();
            joParams.put("action", fromLocal  ? "local" : "cloud");
            joParams.put("attr", musicSingleBean.title);
            EventLogger.logEvent(fragment.getContext(), "ve_video_music_add", joParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i("wjw02",
                "20200309m-Fragment_Edit-skipToMusicNative-back-99-sizeRedo-->"
                        + editor_context
                                .getInstance()
                                .getUndoCount());
    }

    @Override
    public void onClose() {
        // The seeks run 500 ms later on the fragment's handler, not at once.
        fragment.handler.postDelayed(() -> {
            fragment.seekToLastPosition();
            PlayerLayoutControler.getInstance().seekTo(seekTime);
        }, 500);
    }
}
