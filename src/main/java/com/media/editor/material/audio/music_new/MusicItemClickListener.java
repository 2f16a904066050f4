/*
 * Reacts to taps in MusicSearchFragment's result list. A play tap records analytics, hides the
 * keyboard and makes the tapped track the fragment's currentMusic. The track then either plays at
 * once or is fetched first. Tracks with mtype 1 need a download link from ApiRequest when online.
 * Other remote tracks are downloaded directly. Local or already downloaded tracks play straight
 * away. A use tap turns the track into an AudioBean for musicListener, stops the preview and
 * closes the panel. Both taps update the VIP sign on a parent MusicSelectFragment.
 */
package com.media.editor.material.audio.music_new;

import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.util.DensityUtils;
import com.media.editor.util.NetworkUtil;

import java.util.HashMap;

class MusicItemClickListener implements MusicAdapter.PlayListener{
    final MusicSearchFragment fragment;

    MusicItemClickListener(MusicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayStateChanged(MusicSingleBean data, boolean autoPlay) {
        if (data == null) {
            return;
        }
        if (fragment.isLocal && fragment.getContext() != null && !MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_local_music_search_result_click");
        }
        // Analytics errors are caught so they cannot stop the play handling below.
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                // from is "split" when selectedId is positive and "edit" for zero or below.
                if (fragment.selectedId > 0){
                    map.put("from","split");
                }else{
                    map.put("from","edit");
                }
                AnalyticsHelper.reportEventWithParams(fragment.getContext(), "qhme_video_use_music_search",map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.panel != null) {
            fragment.panel.setCustomAnimations(true);
        }
        Tools.hideKeyboard(fragment.searchEdit);
        // The previous track is kept in pendingMusic before currentMusic is replaced.
        fragment.pendingMusic = fragment.currentMusic;
        fragment.currentMusic = data;
        if (data.getMtype() == 1) {
            // Offline, an mtype 1 track plays only if it is local or already downloaded; otherwise
            // the tap does nothing beyond the state changes above.
            if (!NetworkUtil.isNetworkAvailable(fragment.getContext())) {
                if (fragment.isLocal) {
                    fragment.updatePlayState(fragment.currentMusic, autoPlay);
                } else {
                    if (fragment.isDownloaded(fragment.currentMusic)) {
                        fragment.updatePlayState(fragment.currentMusic, autoPlay);
                    }
                }
            } else {
                // downloadStartTime is set before the request so that seg_time, logged by the link
                // and file download callbacks, counts from this tap.
                fragment.downloadStartTime = System.currentTimeMillis();
                HashMap params = new HashMap();
                //获取音乐对应的下载链接
                ApiRequest.getMusicFile(data.getId(), new DownloadCallback(this, autoPlay, params, data));
            }
        } else {
            if (fragment.isLocal) {
                fragment.updatePlayState(fragment.currentMusic, autoPlay);
            } else {
                if (fragment.isDownloaded(fragment.currentMusic)) {
                    fragment.updatePlayState(fragment.currentMusic, autoPlay);
                } else {
                    if (fragment.getActivity() != null) {
                        ProgressDialogHelper.getInstance().showDialogInChildThread(fragment.getActivity());
                    }
                    fragment.downloadStartTime = System.currentTimeMillis();
                    fragment.downloadMusic(fragment.currentMusic);
                }
            }
        }
        // A getVip() of 1 shows the VIP sign on a parent MusicSelectFragment and any other value
        // hides it; under another parent nothing happens.
        if (data.getVip() == 1) {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) fragment.getParentFragment()).showVIPTopSign(true, "music");
            }
        } else {
            if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
                ((MusicSelectFragment) fragment.getParentFragment()).showVIPTopSign(false, "music");
            }
        }
    }

    @Override
    public void onItemLongClick(MusicSingleBean data) {

    }

    @Override
    public void onUseClick(MusicSingleBean data) {
        if (data == null){
            return;
        }
        if (fragment.isLocal && fragment.getContext() != null && !MediaApplication.isOverSea()){
            AnalyticsHelper.reportEvent(fragment.getContext(), "qhme_local_music_search_use_click");
        }
        fragment.saveRecord(data);
        if (fragment.panel != null) {
            fragment.stopCurrentPlay();
            fragment.panel.closeDetail();
        }
        // Pauses the preview player through the fragment's controller; both controller and
        // listener must be set.
        if (fragment.playbackController != null && fragment.playbackListener != null){
            fragment.playbackController.onPause(fragment.playbackListener);
        }
        if (fragment.musicListener != null) {
            BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
            audioBean.qme_path = data.getFilePath();
            audioBean.title = data.getTitle();
            audioBean.id = data.getId();
            audioBean.author = data.getAuthor();
            audioBean.duration = data.getDuration();
            audioBean.mType = data.getMtype();
            audioBean.vip = data.getVip();
            //按滑动位置换算播放偏移（毫秒）
            audioBean.playOffsetTime = (long) ((double) data.startTime / DensityUtils.dipToPx(fragment.getContext(), 540) * (Integer.parseInt(data.getDuration())) * 1000.0);
            fragment.musicListener.onPlay(audioBean, false,"", data.getTouchtime(), data);
        }
        // stopCurrentPlay runs here again because the earlier call happens only when panel is set.
        fragment.stopCurrentPlay();
        if (fragment.resultListener != null) {
            fragment.resultListener.invoke();
        }
        if (fragment.getParentFragment() != null && fragment.getParentFragment() instanceof MusicSelectFragment) {
            ((MusicSelectFragment) fragment.getParentFragment()).showVIPTopSign(false, "music");
        }
    }
}
