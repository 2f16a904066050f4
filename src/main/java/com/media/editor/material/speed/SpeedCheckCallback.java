/*
 * Receives the result of a clip reverse started from the reverse checkbox. Once the job finishes,
 * it resyncs the checkbox with the clip's real reversed state; the applied, progress and cancel
 * callbacks do nothing.
 */
package com.media.editor.material.speed;

import com.media.editor.material.helper.ReversePlayHelper;

class SpeedCheckCallback implements ReversePlayHelper.ReverseCallback {
    final SpeedCheckedChangeListener parent;

    SpeedCheckCallback(SpeedCheckedChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onApplied(boolean reverse) {
    }

    @Override
    public void onProgress(int progress) {
    }
    @Override
    public void onCancel(){

    }

    /**
     * The success flag is not read. Whether or not the job succeeded, the box ends up matching
     * isReversedClip for the fragment's clip index.
     */
    @Override
    public void onFinished(boolean success) {
        // 避免循环触发
        parent.fragment.cbReverse.setOnCheckedChangeListener(null);
        // 按片段实际的反转状态同步勾选
        if (!ReversePlayHelper.isReversedClip(parent.fragment.clipIndex)) {
            parent.fragment.cbReverse.setChecked(false);
        } else {
            parent.fragment.cbReverse.setChecked(true);
        }
        parent.fragment.cbReverse.setOnCheckedChangeListener(parent.fragment.reverseCheckListener);
    }
}
