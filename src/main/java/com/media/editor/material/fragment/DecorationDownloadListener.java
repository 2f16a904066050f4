/*
 * Receives download callbacks for one decoration item and hands UI work to the fragment's activity
 * as runnables built on this listener. Each UI post first checks that the fragment still has both
 * a context and an activity; if not, only a log line is written. Bean changes happen on the
 * calling thread before that check: completion marks the bean LOADED with its file path, while an
 * error or a dialog cancel resets it to NONE.
 */
package com.media.editor.material.fragment;

import com.media.editor.helper.FileDownloadHelper;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.view.LoadingView;

import com.badlogic.utils.Logger2;

/** Updates a decoration item and its fragment while its file downloads. */
class DecorationDownloadListener implements FileDownloadHelper.DownloadCallback {
    final LoadingView loadingView;
    final DecorationBean.ListBean bean;
    final DecorationMaterialFragment fragment;
    final String filePath;

    DecorationDownloadListener(
            DecorationMaterialFragment fragment,
            DecorationBean.ListBean bean,
            LoadingView loadingView,
            String filePath) {
        this.fragment = fragment;
        this.bean = bean;
        this.loadingView = loadingView;
        this.filePath = filePath;
    }

    @Override
    public void progress(long downloaded, long total, int progress) {
        // Progress changes nothing on the bean; it only posts a refresh. getActivity() returns
        // null once the fragment is detached, so the post is skipped then.
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new FragmentRefreshTask(DecorationDownloadListener.this));
        } else {
            Logger2.i("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void completed() {
        // Status and path are written before the UI check, so they are recorded even when no UI
        // update can be posted.
        bean.setDownloadStatus(DownloadStatus.LOADED);
        bean.setFilePath(filePath);
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DownloadFinishRunnable(DecorationDownloadListener.this));
        } else {
            Logger2.i("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void error(Throwable e) {
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DownloadHideRunnable(DecorationDownloadListener.this));
        } else {
            Logger2.i("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void paused(long downloaded, long total) {
        if (fragment.context != null && fragment.getActivity() != null) {
            // Pausing leaves the bean status unchanged and only posts a UI runnable.
            fragment.getActivity().runOnUiThread(new DownloadCompleteRunnable(DecorationDownloadListener.this));
        } else {
            Logger2.i("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void pending(long downloaded, long total) {}

    @Override
    public void dialogSure() {
        // Sets the fragment's loading flag directly, with no UI-thread post and no bean change.
        fragment.loading = true;
    }

    @Override
    public void dialogCancel() {
        // Resets the status in the same way as error(), but posts a different runnable.
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DownloadHideOnlyRunnable(DecorationDownloadListener.this));
        } else {
            Logger2.i("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void warn() {}
}
