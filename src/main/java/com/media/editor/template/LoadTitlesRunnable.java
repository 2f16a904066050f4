/*
 * Fallback after a failed template-type request. It reads the cached titles file from the
 * fragment's cacheDir and parses it through handleTypeResponse. If the cache is empty or missing,
 * or parsing throws, it shows the error view with a retry action and stops and hides the loading
 * view.
 */
package com.media.editor.template;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.util.FileUtil;

class LoadTitlesRunnable implements Runnable {
    final TemplateTypeCallback callback;

    LoadTitlesRunnable(TemplateTypeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String cache = FileUtil.readFile(callback.fragment.cacheDir, "file_template_titles.txt");
        if (!TextUtils.isEmpty(cache)) {
            try {
                callback.fragment.handleTypeResponse(cache);
            } catch (Exception e) {
                e.printStackTrace();
                // The retry wraps this runnable, so pressing it calls loadTemplateTypes again.
                callback.fragment.showErrorView(new ReloadRunnable(this));
                callback.fragment.loadingView.stopLoading();
                callback.fragment.loadingView.setVisibility(View.GONE);
            }
        } else {
            callback.fragment.showErrorView(new ReloadRunnable(this));
            callback.fragment.loadingView.stopLoading();
            callback.fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
