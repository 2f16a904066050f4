/*
 * Shows compose progress on the UI. It makes the colour cover visible and caps the value at 99
 * before passing it to the compose controller and the bars. When 100 arrives for a GIF or
 * clear-on-exit composition, it sets a pending flag. Once that flag is set, the text and bars stop
 * updating, while the elapsed-time line is still refreshed from startTime on every run.
 */
package com.media.editor.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.TimeFormatter;

/**
 * 更新合成进度 UI（进度条、已用时间）。
 */
class ProgressUpdateRunnable implements Runnable {
    final ComposeListener owner;
    final int progress;

    ProgressUpdateRunnable(ComposeListener composeListener, int i) {
        this.owner = composeListener;
        this.progress = i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        if (owner.owner.colorCover.getVisibility() != View.VISIBLE) {
            owner.owner.colorCover.setVisibility(View.VISIBLE);
        }

        // The cap keeps 100 from ever being shown here; for example, progress 100 displays as 99%.
        // Negative values pass through and are floored to 0 further down.
        int mappedProgress = Math.min(99, progress);

        // 直接更新大进度条
        if (owner.owner.composeController != null) {
            owner.owner.composeController.updateProgress(mappedProgress);
        }

        if (owner.owner.isGif && progress == 100) {
            owner.owner.pendingDone = true;
        }
        if (owner.owner.clearAllOnExit && progress == 100) {
            owner.owner.pendingFlag = true;
        }
        // Text and bars update unless the pending flag for the current mode is set. For a GIF at
        // 100, the flag set just above already skips this block.
        if ((!owner.owner.isGif || !owner.owner.pendingDone) && (!owner.owner.clearAllOnExit || !owner.owner.pendingFlag)) {
            String text = "0";
            String rTxt = text;
            // Persian puts the percent sign before the number and shows 0 for negative values. In
            // other languages, a negative value leaves the text as "0".
            if (LanguageUtil.isPersian()) {
                text = "%" + (mappedProgress >= 0 ? mappedProgress : 0);
            } else {
                if (mappedProgress >= 0) {
                    text = mappedProgress + "%";
                    rTxt = text;
                }
            }
            owner.owner.progressText.setText(AssetUtils.getString(R.string.progress) + " " + text);
            owner.owner.progressBar.setProgress(mappedProgress < 0 ? 0 : mappedProgress);
            // Compares the raw progress with the bar. If the bar is ahead of the new value, for
            // example at 80 when 10 arrives, it is reset before being set.
            if (owner.owner.rectProgressBar.getProgress() > progress) {
                owner.owner.rectProgressBar.reset();
            }
            owner.owner.rectProgressBar.setProgress(mappedProgress < 0 ? 0 : mappedProgress);
        }

        owner.owner.elapsedTimeText.setText(AssetUtils.getString(R.string.time_used) + " "
                + TimeFormatter.formatClockPadded(System.currentTimeMillis() - owner.owner.startTime));

        Logger2.d("mtest", "progress :" + progress);
    }
}
