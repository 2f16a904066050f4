/*
 * When loading is cancelled, shows the loading state again and resumes the download if a
 * downloader exists; with a null downloader only the loading state is shown.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class VideoAnimLoadingCancelListener implements PageStateLayout.OnLoadingCancelListener {
    final VideoAnimFragment fragment;

    VideoAnimLoadingCancelListener(VideoAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingCancel() {
        fragment.pageState.showLoading();
        if (fragment.downloader != null) {
            fragment.downloader.resumeDownload();
        }
    }
};
