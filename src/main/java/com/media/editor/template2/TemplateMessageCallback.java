/*
 * Handler callback that, on message 0, cancels the fragment's dataRequest if it is still active
 * and hides the progress dialog; other message codes are ignored.
 */
package com.media.editor.template2;

import android.os.Handler;
import android.os.Message;

import com.media.editor.helper.ProgressDialogHelper;

class TemplateMessageCallback implements Handler.Callback {
    final TemplateFragment fragment;

    TemplateMessageCallback(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!this.fragment.dataRequest.isCanceled()) {
                    fragment.dataRequest.cancel();
                }
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
