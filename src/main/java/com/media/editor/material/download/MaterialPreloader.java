/*
 * Starts sticker and decoration preloading on a background executor, at most once per process, and
 * only while enabled is true and the network is available. preloaded is set inside the task, so a
 * call that returns early on the network or enabled check leaves a later call free to try again.
 */
package com.media.editor.material.download;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ExecutorHelper;
import com.media.editor.util.NetworkUtil;

public class MaterialPreloader {
    public static boolean preloaded;
    public static boolean enabled;

    public static void preload(final Fragment fragment) {
        if(!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())){
            return;
        }
        if(!enabled)
            return;
        ExecutorHelper.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!preloaded) {
                    preloaded = true;
                    // 预加载素材贴纸列表及缩略图
                    MaterialFetcher.fetchClassifies(fragment);
                    // 预加载装饰列表及素材
                    MaterialLoader.preloadDecorations(fragment);
                }
            }
        });
    }
}
