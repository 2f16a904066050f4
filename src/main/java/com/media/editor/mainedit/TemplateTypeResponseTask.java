/*
 * Main-handler task that parses a template-type response into the fragment, unless the callback
 * was canceled in the meantime.
 */
package com.media.editor.mainedit;

import com.badlogic.utils.Logger2;

class TemplateTypeResponseTask
implements Runnable {
    final TemplateTypeCallback callback;
    final String response;

    TemplateTypeResponseTask(TemplateTypeCallback templateTypeCallback, String response) {
        this.callback = templateTypeCallback;
        this.response = response;
    }

    @Override
    public void run() {
        Logger2.i("dev01", "210323x-Fragment_MainEdit-obtainTemplateTypeData-onResponse->" + this.response + "-abandon->" + this.callback.isCanceled());
        // Cancellation is checked when the task runs, not when it was posted, so a cancel between
        // the two still drops the result.
        if (this.callback.isCanceled()) {
            return;
        }
        try {
            this.callback.fragment.parseTemplateInfo(this.response);
            return;
        }
        catch (Exception exception) {
            // Parse errors are printed and ignored, so they do not propagate out of the handler.
            exception.printStackTrace();
            return;
        }
    }
}
