/*
 * Runs on the main handler after the type request succeeds. It logs the body and the cancel flag,
 * drops the response if the callback was cancelled, and otherwise parses it through
 * handleTypeResponse. A parsing exception is only printed.
 */
package com.media.editor.template;

import com.badlogic.utils.Logger2;

class TemplateResponseRunnable implements Runnable {
    final TemplateTypeCallback callback;
    final String response;

    TemplateResponseRunnable(TemplateTypeCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        Logger2.i("dev01", "210323x-Fragment_MainEdit-obtainTemplateTypeData-onResponse->" + response
                + "-abandon->" + callback.isCanceled());
        // Cancellation is checked here, at run time, so a request cancelled after the body arrived
        // is still dropped.
        if (callback.isCanceled()) return;
        try {
            callback.fragment.handleTypeResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
