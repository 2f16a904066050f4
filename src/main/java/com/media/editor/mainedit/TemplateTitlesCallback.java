/*
 * HTTP callback for the category-title request that IdeaParentFragment sends. A usable response is
 * passed to dealTemplateTypeData and then written to the cache file; a null, empty or "{}"
 * response shows the error view. On failure the cached file is used in place of the response.
 * Changes to the error view are posted to the fragment's main-looper handler.
 */
package com.media.editor.mainedit;

import android.text.TextUtils;
import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

class TemplateTitlesCallback extends HttpCallback {
    final IdeaParentFragment fragment;

    TemplateTitlesCallback(IdeaParentFragment ideaParentFragment) {
        fragment = ideaParentFragment;
    }

    @Override
    public void onFailure(int code, String message) {
        // Falls back to the last saved response. The error view shows when no cache exists or it
        // cannot be parsed.
        String cached = FileUtil.readFile(this.fragment.cacheDir, "file_template_titles.txt");
        Logger2.d("IdeaParentFragment", "onFailure: response" + cached);
        if (!TextUtils.isEmpty(cached)) {
            try {
                Logger2.d("IdeaParentFragment", "onFailure: dealTemplateTypeData with cache");
                this.fragment.dealTemplateTypeData(cached);
                // dealTemplateTypeData catches a parse failure itself and leaves templates null.
                if (this.fragment.templates == null) {
                    this.fragment.handler.post(() -> this.fragment.errorView.setVisibility(View.VISIBLE));
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            this.fragment.handler.post(() -> this.fragment.errorView.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void onResponse(String response) {
        // A canceled request neither updates the pager nor overwrites the cache.
        if (this.isCanceled()) {
            return;
        }
        if (response != null && !response.isEmpty() && !response.equals("{}")) {
            try {
                this.fragment.dealTemplateTypeData(response);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            // The cache write comes after the hand-off, whatever that did with the data, so the
            // next failure reads back this exact response.
            FileUtil.writeFile(response, this.fragment.cacheDir, MaterialPaths.rootDir, "file_template_titles.txt");
        } else {
            // The error view is shown without checking the cache.
            this.fragment.handler.post(() -> this.fragment.errorView.setVisibility(View.VISIBLE));
        }
    }
}
