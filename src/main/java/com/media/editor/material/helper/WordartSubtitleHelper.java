/*
 * DraftCleaner variant bound to the word-art subtitle directory. It requests its subtitle list
 * from the server as category type "18" and shows the page's loading state while the request runs.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.NetworkUtil;

public class WordartSubtitleHelper extends DraftCleaner {
    protected static String TAG = "WordartSubtitleHelper";

    public WordartSubtitleHelper(Fragment fragment) {
        super(fragment);
        this.baseDir = MaterialPaths.WORDART_SUBTITLE_DIR;
    }

    @Override
    public void obtainSubtitles(PageStateLayout layout) {
        if (layout != null) {
            layout.showLoading();
        }

        // When offline, the loading state is closed here and the result is delivered at once with
        // code -1. When online, the layout goes to the response callback, which is tagged with the
        // same type.
        if (NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            com.badlogic.utils.Logger2.d("mtest", "obtainSubtitles request type: 18");
            ApiRequest.getCategoryMaterials(this.sourceId, "18", (new SubtitleResponseCallback(this, layout)).setIdentity("18"));
        } else {
            if (layout != null) {
                layout.hideLoading();
            }

            this.deliverResult(-1, "network not connected");
        }

    }
}
