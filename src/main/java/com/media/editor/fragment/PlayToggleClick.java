/*
 * Before the player is prepared, a click plays videoPath only when that path names an existing,
 * non-empty file. After preparation, the play icon currently shown decides between pause and
 * start.
 */
package com.media.editor.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;

import java.io.File;

/**
 * 播放控制切换：未就绪时加载文件播放，已就绪时切换播放/暂停。
 */
class PlayToggleClick implements View.OnClickListener {
    PlayToggleClick(AudioExtractTrimFragment fragment) {
        this.owner = fragment;
    }

    final AudioExtractTrimFragment owner;

    @Override
    public void onClick(View view) {
        if (!owner.playerPrepared) {
            if (!TextUtils.isEmpty(owner.videoPath) && new File(owner.videoPath).exists() && new File(owner.videoPath).length() > 0) {
                owner.player.playFile(owner.videoPath);
            }
            return;
        }
        // The displayed icon serves as the state check: the grey pause icon means playback is
        // running, so the click pauses.
        if (R.drawable.icon_pause_grey == owner.playIconRes) {
            owner.pause();
        } else {
            owner.startPlayback();
        }
    }
}
