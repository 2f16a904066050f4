/*
 * Fallback after a failed category request: reads the cached titles file for the fragment's
 * mediaType and passes it to handleTemplateResponse. If the cache is empty or handling throws, an
 * error with a reload retry is shown and the loading view is hidden.
 */
package com.media.editor.template2;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.util.FileUtil;

class LoadCachedTypesRunnable implements Runnable {
    final TemplateTypeCallback owner;

    LoadCachedTypesRunnable(TemplateTypeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String cacheText = FileUtil.readFile(owner.fragment.mediaType, "file_template_titles.txt");
        if (!TextUtils.isEmpty(cacheText)) {
            try {
                owner.fragment.handleTemplateResponse(cacheText);
            } catch (Exception e) {
                e.printStackTrace();
                owner.fragment.showErrorWithRetry(new ReloadRunnable(this));
                owner.fragment.loadingView.stop();
                owner.fragment.loadingView.setVisibility(View.GONE);
            }
        } else {
            owner.fragment.showErrorWithRetry(new ReloadRunnable(this));
            owner.fragment.loadingView.stop();
            owner.fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
