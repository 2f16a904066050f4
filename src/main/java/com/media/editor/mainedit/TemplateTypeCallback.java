/*
 * HTTP callback for the template-type request of a TemplateRvFragment. Each response is written to
 * the titles file in the fragment's template directory before parsing is posted to the main
 * handler. A failure posts CachedTitlesTask, which parses that file instead, so parsing always
 * runs on the main handler.
 */
package com.media.editor.mainedit;

import com.badlogic.utils.Logger2;
import com.engine.logger.EngineLog;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

class TemplateTypeCallback
extends HttpCallback {
    final TemplateRvFragment fragment;

    TemplateTypeCallback(TemplateRvFragment templateRvFragment) {
        this.fragment = templateRvFragment;
    }

    @Override
    public void onFailure(int code, String message) {
        Logger2.i("dev01", "210323x-Fragment_MainEdit-obtainTemplateTypeData-onFailure-code->" + code + "-errMsg->" + message);
        this.fragment.mainHandler.post(new CachedTitlesTask(this));
    }

    @Override
    public void onResponse(String response) {
        EngineLog.log("mtest", "obtainTemplateTypeData  response: " + response, new Object[0]);
        // The file is written before the cancel check in the posted task, so even a canceled
        // response updates the cache.
        FileUtil.writeFile(response, this.fragment.templateDir, MaterialPaths.rootDir, "file_template_titles.txt");
        this.fragment.mainHandler.post(new TemplateTypeResponseTask(this, response));
    }
}
