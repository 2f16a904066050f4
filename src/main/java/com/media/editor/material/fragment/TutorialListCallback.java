/*
 * Second step: passes the raw material list response to the fragment's loadTutorials, or null on
 * failure.
 */
package com.media.editor.material.fragment;

import com.media.editor.http.HttpCallback;

class TutorialListCallback extends HttpCallback {
    final TutorialCategoryCallback outer;

    TutorialListCallback(TutorialCategoryCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(String response) {
        try {
            outer.outer.loadTutorials(response);
        } catch (Exception e) {
            // If loadTutorials throws on the response, it is called again with null.
            outer.outer.loadTutorials(null);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        outer.outer.loadTutorials(null);
    }
};
