/*
 * Starts composition, with the credit option only when a credit with a non-empty path exists and
 * fast mode only when the configured compose speed is 1.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.util.AppConfig;

class ComposeRunnable implements Runnable {
    final editor_context editor;

    ComposeRunnable(editor_context editorVar) {
        editor = editorVar;
    }

    @Override
    public void run() {
        boolean hascredit = (editor.mediaCredit != null && !TextUtils.isEmpty(editor.mediaCredit.getPath()));
        boolean fastMode = (AppConfig.getComposeSpeed() == 1);
        editor.videoEditor.compose(hascredit, fastMode);
    }
}
