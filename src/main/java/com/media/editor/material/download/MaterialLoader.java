package com.media.editor.material.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.d_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.engine.q;
import com.liulishuo.filedownloader.F;
import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.y;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.helper.EffectHelper;

import java.util.ArrayList;
import java.util.List;

public class MaterialLoader {

    public static void preloadDecorations(Fragment fragment) {
        fetchDecorations(fragment, false, 0, null);
    }

    public static void fetchDecorations(Fragment fragment, boolean isRefresh, int retryCount, List<DecorationBean> resultList) {
        // Each attempt, including each retry, builds its own EffectHelper and callback.
        final EffectHelper downloader = new EffectHelper(fragment);
        // context is read once here. It is null if the fragment is already detached.
        final FragmentActivity context = fragment.getActivity();
        downloader.setMediaType(isRefresh ? 2 : 1);
        downloader.setListener(new DecorationFetchCallback(fragment, downloader, isRefresh, retryCount, resultList, context));
        downloader.loadEffectList(null, isRefresh, true, null,false);
    }

    public static void downloadDecorations(Context context, EffectHelper downloader, List<DecorationBean> entries) {
        if (entries == null)
            return;
        final y queueSet = new y(new DecorationDownloadListener(downloader));
        final List<a_2> tasks = new ArrayList<>();
        for (DecorationBean bean : entries) {
            for (DecorationBean.ListBean subItem : bean.getList()) {
                // Items without a URL or already LOADED are not queued. Their thumbnails are still
                // preloaded.
                if (!TextUtils.isEmpty(subItem.getDownurl())
                        && subItem.getDownloadStatus() != DownloadStatus.LOADED) {
                    final a_2 task = F.e().a(subItem.getDownurl())
                            .setPath(subItem.getFilePath());
                    tasks.add(task);
                }
                preloadThumbnail(context, subItem.getThumb());
            }
        }
        // The queue is set up and started even when tasks is empty.
        queueSet.a();
        queueSet.b();
        queueSet.a(tasks);
        queueSet.d();
    }

    /**
     * Any exception is swallowed, including a null context. One bad thumbnail never stops the
     * loop.
     */
    private static void preloadThumbnail(Context context, String thumbUrl) {
        try {
            ((j)((j)d_2.c(context.getApplicationContext()).a().a(q.c)).b(true)).load(thumbUrl).U();
        } catch (Exception ignored) {
        }
    }
}
