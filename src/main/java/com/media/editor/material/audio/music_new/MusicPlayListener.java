/*
 * Callback for playing a chosen audio item with its recommendation flag, keyword and time array,
 * and for closing playback.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.BaseAudioBean;

public interface MusicPlayListener {

    void onPlay(BaseAudioBean.AudioBean audioBean, boolean isRecommend, String keyword, long[] timeArray, MusicSingleBean musicSingleBean);

    void onClose();

}
