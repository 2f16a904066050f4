/*
 * Handles code 0 by cancelling the fragment's dataRequest, unless it is already cancelled, and
 * then dismissing the shared progress dialog. Other codes do nothing. It returns false, so the
 * Handler's own handleMessage still runs.
 */
package com.media.editor.template;

import android.os.Handler;
import android.os.Message;

import com.media.editor.helper.ProgressDialogHelper;

class AbandonHandlerCallback implements Handler.Callback {
    final TemplateFragment fragment;

    AbandonHandlerCallback(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                if (!fragment.dataRequest.isCanceled()) {
                    fragment.dataRequest.cancel();
                }
                ProgressDialogHelper.getInstance().dismissDialog();
            }
            break;
            default:
                break;
        }
        return false;
    }
}
