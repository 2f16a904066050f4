/*
 * Runnable that, when run, asks the adapter's callback to reload its template types, but only if
 * that callback is a TemplateFragment; for any other callback it does nothing.
 */
package com.media.editor.mainedit;

import com.media.editor.template.TemplateFragment;

class AdapterRefreshTask
implements Runnable {
    final MainSingleItemAdapter adapter;

    AdapterRefreshTask(MainSingleItemAdapter mainSingleItemAdapter) {
        this.adapter = mainSingleItemAdapter;
    }

    @Override
    public void run() {
        if (this.adapter.callback instanceof TemplateFragment) {
            ((TemplateFragment)this.adapter.callback).loadTemplateTypes();
        }
    }
}
