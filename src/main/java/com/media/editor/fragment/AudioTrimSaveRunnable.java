/*
 * Runs with the result of the music file save and updates the audio extract preview screen. The
 * loading state is cleared on both outcomes. On success the save button becomes a disabled "saved"
 * label; on failure a toast appears only when the fragment's status message is non-empty.
 */
package com.media.editor.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

/**
 * Shows the result of the audio save done in SaveMusicFileRunnable. It is posted through
 * TaskPoster.post after saveMusicFile returns.
 */
class AudioTrimSaveRunnable implements Runnable {
    final SaveMusicFileRunnable owner;
    final boolean saved;
    AudioTrimSaveRunnable(SaveMusicFileRunnable owner, boolean saved) { this.owner = owner; this.saved = saved; }
    public void run() {
        owner.fragment.delayedTask.markDone();
        owner.fragment.loadingView.stopLoading();
        //隐藏loading层
        owner.fragment.loadingRootView.setVisibility(View.GONE);
        if (saved) {
            // Disabling the layout means it no longer handles clicks, so the same trimmed audio
            // cannot be saved a second time from this button.
            owner.fragment.saveLayout.setEnabled(false);
            owner.fragment.saveLayout.setBackground(null);
            owner.fragment.saveIcon.setVisibility(View.VISIBLE);
            owner.fragment.saveView.setText(AssetUtils.getString(R.string.audio_trim_save_suc));
            owner.fragment.saveView.setTextColor(Color.parseColor("#FFFF3B68"));
        } else if (!TextUtils.isEmpty(owner.fragment.statusMessage)) {
            ToastUtils.showToast(AssetUtils.getString(R.string.audio_trim_save_failed));
        }
    }
}
