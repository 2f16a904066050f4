package com.media.editor.material;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpUtils;
import com.media.editor.material.helper.FragmentHelper;
import com.media.editor.util.ZipUtil;

import com.media.editor.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of the material helpers (stickers, fonts, decorations, effects, PIP and light-effect
 * lists): downloads a material file, unzips it next to itself and posts the results to the UI
 * thread of the host activity.
 */
public class MaterialBaseHelper extends FragmentHelper {
    private static final String TAG = "MaterialBaseHelper";

    private WeakReference<FragmentActivity> attachedActivity;

    public MaterialBaseHelper(Fragment hostFragment) {
        super(hostFragment);
    }

    /**
     * Hosts a helper made without a fragment (for instance by the editor) in an activity.
     */
    public void attach(FragmentActivity activity) {
        attachedActivity = activity == null ? null : new WeakReference<>(activity);
    }

    @Override
    public FragmentActivity getHostActivity() {
        FragmentActivity activity = attachedActivity == null ? null : attachedActivity.get();
        return activity != null ? activity : super.getHostActivity();
    }

    public void release() {
        attachedActivity = null;
    }

    /**
     * Shows the material panel (the fragment set by setFragment) with the panel animation.
     */
    public void showFragment() {
        show(true);
    }

    public void hideFragment() {
        hide(true);
    }

    /**
     * Downloads url into dir under fileName; progress and the failure message go to callback.
     */
    public void downloadFile(String url, String dir, String fileName, DownloadCallback callback) {
        HttpUtils.downloadFile(url, dir, fileName, new ProgressForwarder(this, callback));
    }

    /**
     * Unzips the archive into a folder of its own, its path without the suffix (the project folder
     * is the first entry there, as readEffectRes takes it); the callback gets that folder (ending with
     * a separator) and the unzipped files on the UI thread. statusView may be null.
     */
    public void unzip(String zipPath, TextView statusView, UnzipCallback callback) {
        String targetPath = FileUtil.removeSuffix(zipPath) + File.separator;
        try {
            if (statusView != null && getHostActivity() != null) {
                getHostActivity().runOnUiThread(new ShowViewTask(this, statusView));
            }
            ZipUtil.unzip(zipPath, targetPath, new UnzipStatusListener(this, statusView, callback, targetPath));
        } catch (Exception e) {
            Logger2.e(TAG, "unzip " + zipPath, e);
            if (getHostActivity() != null) {
                getHostActivity().runOnUiThread(new NotifyCallbackTask(this, callback, e.getMessage(), statusView));
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && isActivityAlive(fragment.getActivity());
    }

    public interface DownloadCallback {
        void onProgress(long current, long total, boolean complete);

        /** Called with the error message when the download fails. */
        void onComplete(String message);
    }

    public interface UnzipCallback {
        void onSuccess(String targetPath, ArrayList<String> files);

        void onError(String message);
    }
}
