/*
 * Keeps recognised-subtitle styles in their own material directory and fetches their categories
 * from the server. When offline it reports -1 instead.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.ApiRequest;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.NetworkUtil;

/**
 * Subtitle helper for the styles of recognised (AI) subtitles, kept in their own directory.
 */
public class XunfeiSubtitleHelper extends DraftCleaner {

    public XunfeiSubtitleHelper(Fragment fragment) {
        super(fragment);
        // Set after super, so it overrides any base directory chosen by the parent constructor.
        this.baseDir = MaterialPaths.getDirPath("xunfei_subtitle");
    }

    @Override
    public void obtainSubtitles(PageStateLayout layout) {
        if (layout != null) {
            layout.showLoading();
        }
        if (NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            // SubtitleHttpCallback gets the layout too, so it can end the loading state itself.
            ApiRequest.getCategoriesByType("20", new SubtitleHttpCallback(this, layout));
        } else {
            if (layout != null) {
                // Loading is hidden before deliverResult, so the page does not keep spinning on
                // the offline path.
                layout.hideLoading();
            }
            deliverResult(-1, "network not connected");
        }
    }
}
