/*
 * HTTP callback for the template-type list. On success, it writes the body to
 * file_template_titles.txt and then posts TemplateResponseRunnable to the fragment's main handler
 * for parsing. On failure, it posts LoadTitlesRunnable, which falls back to the cached titles
 * file.
 */
package com.media.editor.template;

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
    public void onFailure(int errorCode, String errMsg) {
        Logger2.i("dev01", "210323x-Fragment_MainEdit-obtainTemplateTypeData-onFailure-code->" + errorCode
                + "-errMsg->" + errMsg);
        fragment.mainHandler.post(new LoadTitlesRunnable(this));
    }


    @Override
    public void onResponse(final String response) {
        Logger2.i("mtest", "obtainTemplateTypeData  response: " + response, new Object[0]);
        // The write happens before the post and before any cancel check, so the body is cached
        // even when the request is later found cancelled.
        FileUtil.writeFile(response, fragment.cacheDir, MaterialPaths.rootDir,
                "file_template_titles.txt");
        fragment.mainHandler.post(new TemplateResponseRunnable(this, response));
    }
}
