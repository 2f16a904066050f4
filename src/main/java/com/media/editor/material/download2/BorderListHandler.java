/*
 * Receives the server's border list for the ids that BorderLoader requested. The JSON array is
 * parsed into BorderBeans, and each bean is stamped with the current time and written to its own
 * file under cacheDir. The list is then handed to the callback and queued for download with
 * checksum checks. If the request fails or the body does not parse, the requested ids are served
 * from the disk cache instead.
 */
package com.media.editor.material.download2;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.bean.BorderBean;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.util.List;

import co.talmevel.lib.ad.util.AdLogger;

final class BorderListHandler extends HttpCallback {

    final String cacheDir;
    final List<String> borders;
    final BorderLoader.LoadCallback callback;
    final Fragment fragment;

    BorderListHandler(String cacheDir, List<String> borders,
                 BorderLoader.LoadCallback callback,
                 Fragment fragment) {
        this.cacheDir = cacheDir;
        this.borders = borders;
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // A failed request serves the requested ids from the disk cache, through the same path
        // loadBorders uses when offline.
        BorderLoader.loadFromLocal(borders, callback);

    }

    @Override
    public void onResponse(String jsonStr) {
        FileUtil.createDir(cacheDir);
        List<BorderBean> netBorders = null;
        try {
            netBorders = JSON.parseArray(jsonStr, BorderBean.class);
            for (BorderBean border : netBorders) {
                try {
                    // Each bean is stored in a file named by its id, replacing the old one.
                    // downloadTime is the value loadOnWorker compares against its one-day window.
                    // A failed write skips only that bean.
                    File file = new File(cacheDir, "" + border.id);
                    file.delete();
                    border.downloadTime = System.currentTimeMillis();
                    FileUtil.writeFile(file, JSON.toJSONString(border));
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }
        // netBorders stays null only when parsing throws or returns null, and then the cached
        // entries are used.
        if (netBorders == null) {
            BorderLoader.loadFromLocal(borders, callback);
            return;
        }
        // A detached fragment stops here, after the cache has been written, so neither the
        // callback nor the downloads run.
        if (fragment.getActivity() == null) {
            return;
        }
        if (callback != null) {
            callback.onLoaded(netBorders);
        }
        try {
            BorderLoader.downloadBorders(fragment.getActivity(), netBorders, true);
        } catch (Exception e) {
            AdLogger.info("kcc", "error2", e);
        }
    }
}
