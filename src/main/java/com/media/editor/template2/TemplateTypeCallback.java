/*
 * Receives the template category request. On success it caches the JSON to
 * file_template_titles.txt under the fragment's mediaType and posts it to the main thread for
 * handling; on failure it posts a runnable that falls back to that cached file.
 */
package com.media.editor.template2;

import android.os.Looper;
import android.util.Log;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

class TemplateTypeCallback extends HttpCallback {
    final TemplateFragment fragment;

    TemplateTypeCallback(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String errMsg) {
        Logger2.i("dev01", "210323x-Fragment_MainEdit-obtainTemplateTypeData-onFailure-code->" + code + "-errMsg->" + errMsg);
        fragment.mainHandler.post(new LoadCachedTypesRunnable(this));
        return;
    }

    @Override
    public void onResponse(final String json) {

        Log.d("Fragment_MainTemplate", "onResponse: " + (Looper.getMainLooper() == Looper.myLooper()));
        Logger2.i("mtest", "obtainTemplateTypeData  response: " + json);
        // The cache is written before posting, so it is refreshed even if the response is later
        // dropped as cancelled.
        FileUtil.writeFile(json, fragment.mediaType, MaterialPaths.cachePath, "file_template_titles.txt");
        fragment.mainHandler.post(new TypeResponseRunnable(this, json));
    }
}
