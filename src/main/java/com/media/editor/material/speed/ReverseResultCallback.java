/*
 * Only onFinished acts: it sets the reverse checkbox to whatever the helper reports for the clip,
 * ignoring the success flag. A failed reversal therefore puts the box back to the clip's real
 * state.
 */
package com.media.editor.material.speed;

import com.media.editor.material.helper.ReversePlayHelper;

class ReverseResultCallback implements ReversePlayHelper.ReverseCallback {
    final ReverseCheckedListener holder;

    ReverseResultCallback(ReverseCheckedListener holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinished(boolean success) {
        // 暂时取消监听器
        holder.fragment.reverseCheck.setOnCheckedChangeListener(null);

        ReversePlayHelper helper = holder.fragment.reverseHelper;
        boolean isReversedClip = helper.isReversedClip(holder.fragment.mediaIndex);
        if (isReversedClip) {
            holder.fragment.reverseCheck.setChecked(true);
        } else {
            holder.fragment.reverseCheck.setChecked(false);
        }

        // 设置监听器回来
        holder.fragment.reverseCheck.setOnCheckedChangeListener(holder.fragment.reverseListener);
    }

    @Override
    public void onApplied(boolean success) {
    }
}
