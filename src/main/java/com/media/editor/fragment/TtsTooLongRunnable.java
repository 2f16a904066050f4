/*
 * Runnable that shows the localized text-too-long toast; the owner reference is kept but never
 * read.
 */
package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

/**
 * TTS 文本过长时弹Toast提示
 */
class TtsTooLongRunnable implements Runnable {
    final EditFragment owner;
    TtsTooLongRunnable(EditFragment owner) { this.owner = owner; }
    @Override public void run() {
        ToastUtils.showToast(AssetUtils.getString(R.string.tts_toolong));
    }
}
