/*
 * Applies a category response on the main thread, carrying the JSON received by the callback.
 */
package com.media.editor.template2;

import com.badlogic.utils.Logger2;

class TypeResponseRunnable implements Runnable {
    final TemplateTypeCallback owner;
    final String responseText;

    TypeResponseRunnable(TemplateTypeCallback owner, String responseText) {
        this.owner = owner;
        this.responseText = responseText;
    }

    @Override
    public void run() {
        Logger2.i("dev01", "210323x-Fragment_MainEdit-obtainTemplateTypeData-onResponse->" + responseText
                + "-abandon->" + owner.isCanceled());

        // Drops the response if its callback was cancelled between arrival and this run; handling
        // errors are printed, not rethrown.
        if (owner.isCanceled()) {
            return;
        }
        try {
            owner.fragment.handleTemplateResponse(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
