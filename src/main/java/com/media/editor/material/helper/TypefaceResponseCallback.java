/*
 * Handles the typeface list response for TypefaceHelper. It hides the progress bar on the UI
 * thread, then either parses the JSON into helper.typefaces and notifies typefaceListener, or
 * reports an error through onLoadError. The raw response is saved as file_typeface.txt in
 * helper.fontDir.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;

import com.badlogic.utils.Logger2;

import java.io.File;

class TypefaceResponseCallback extends HttpCallback {

    final TypefaceHelper helper;

    final ProgressBar progressBar;

    TypefaceResponseCallback(TypefaceHelper helper, ProgressBar progressBar) {
        this.helper = helper;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(int code, String msg) {
        // When the host activity is gone, the failure is only logged and onLoadError is not
        // called.
        if (helper.getHostActivity() == null) {
            Logger2.e(DraftCleaner.class.getName(), " obtainSubtitles onFailure getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideSubtitleProgressFailRunnable(TypefaceResponseCallback.this));
        // The server code and message are forwarded unchanged.
        helper.onLoadError(code, msg);
    }

    @Override
    public void onResponse(String data) {
        if (helper.getHostActivity() == null) {
            Logger2.e(DraftCleaner.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new HideSubtitleProgressRunnable(TypefaceResponseCallback.this));
        Logger2.i("TypefaceHelper", "onResponse " + data);
        // Empty or null data is reported as code 401 with the subtitle_request_empty message, and
        // nothing is written.
        if (TextUtils.isEmpty(data)) {
            Logger2.i("TypefaceHelper", "字幕返回数据为空");
            helper.onLoadError(401, AssetUtils.getString(R.string.subtitle_request_empty));
            return;
        }
        File file = new File(helper.fontDir, "file_typeface.txt");
        // Parsing runs before the directory is created and the file written. Its result replaces
        // helper.typefaces even when it is null.
        helper.typefaces = helper.parseTypefaces(helper.fontDir, data);
        FileUtil.createDir(helper.fontDir);
        // The raw response is written whether or not parsing succeeded.
        FileUtil.writeFile(file, data);
        // With no typefaceListener set, loaded typefaces are kept but nobody is notified.
        if (helper.typefaces != null) {
            if (helper.typefaceListener != null) {
                helper.typefaceListener.onTypefacesLoaded(helper.typefaces);
            }
        } else {
            // A null parse result is reported as code 401 with the json_parse_error message.
            helper.onLoadError(401, AssetUtils.getString(R.string.json_parse_error));
        }
    }
}
