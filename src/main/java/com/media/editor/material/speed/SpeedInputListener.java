/*
 * Validates a typed speed value and applies it as a preset.
 */
package com.media.editor.material.speed;

import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EditDialog;
import com.media.editor.util.ToastUtils;

class SpeedInputListener implements EditDialog.ConfirmListener {
    final SpeedDialogFragment fragment;

    SpeedInputListener(SpeedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // Non-numeric input leaves 0, which then goes through the same range check.
        int speedPct = 0;
        try {
            speedPct = Integer.parseInt(value);
        } catch (Exception ignored) {
        }

        // 校验输入是否合法
        if (speedPct < fragment.minSeconds || speedPct > fragment.maxSeconds) {
            ToastUtils.showToast(AssetUtils.getString(R.string.input_video_speed_duration_fail_hint));
        } else {
            fragment.applyPresetSpeed(speedPct);
        }

        fragment.inputDialog.dismiss();
    }
}
