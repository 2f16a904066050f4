/*
 * Handles a typed custom duration in seconds. A value within the fragment's minSeconds to
 * maxSeconds range is applied and shown as the custom label with an "s" suffix; any other value
 * shows a hint toast instead.
 */
package com.media.editor.material.speed;

import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EditDialog;
import com.media.editor.util.ToastUtils;

class SpeedInputCallback implements EditDialog.ConfirmListener {
    final SpeedFragment fragment;

    SpeedInputCallback(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String input) {
        // Empty input returns early, leaving the dialog open.
        if (TextUtils.isEmpty(input)) {
            return;
        }

        int speedDuration = 0;
        try {
            speedDuration = Integer.parseInt(input);
        } catch (Exception e) {
            // 非数字输入按 0 处理
        }
        // Non-numeric text becomes 0, so it is accepted only if the range includes 0. With a range
        // of 1 to 10, both "12" and "abc" show the toast. The dialog is closed in either case.
        if (speedDuration >= fragment.minSeconds && speedDuration <= fragment.maxSeconds) {
            fragment.applyPresetDuration(speedDuration);
            fragment.tvCustomLabel.setText(speedDuration + "s");
        } else {
            ToastUtils.showToast(AssetUtils.getString(R.string.input_video_speed_duration_fail_hint));
        }
        fragment.inputDialog.dismiss();
    }
}
