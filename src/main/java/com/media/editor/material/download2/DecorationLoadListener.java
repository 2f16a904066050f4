/*
 * Receives the decoration list that EffectHelper loads for DecorationLoader.loadDecorations and
 * prepares each downloadable item. For every item with a download URL, it calls
 * helper.resolveDownloadState with the decoration's folder path and then appends the URL's file
 * name to the item's file path. The whole list then goes to DecorationLoader.downloadDecorations.
 * Load errors are ignored.
 */
package com.media.editor.material.download2;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.material.listener.DecorationListener;
import com.media.editor.util.FileUtil;

import java.util.List;

import co.talmevel.lib.ad.util.AdLogger;

final class DecorationLoadListener implements DecorationListener {
    final Fragment fragment;
    final EffectHelper helper;
    final Context context;

    DecorationLoadListener(Fragment fragment, EffectHelper helper, Context context) {
        this.fragment = fragment;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void onSuccess(List<DecorationBean> decorationBeans) {
        // Nothing happens once the fragment is detached.
        if (fragment.getActivity() == null) {
            return;
        }
        if (decorationBeans != null) {
            for (DecorationBean decoration: decorationBeans) {
                String filePath = helper.buildDecorationPath(decoration);
                for (DecorationBean.ListBean item : decoration.getList()) {
                    AdLogger.info("kcc", "  downloadUrl:" + item.getDownurl());
                    if (!TextUtils.isEmpty(item.getDownurl())) {
                        helper.resolveDownloadState(filePath, item, true);
                        // Appends the file name taken from the URL to the path the item already
                        // holds. The result is the target that downloadDecorations passes to
                        // setPath.
                        item.setFilePath(item.getFilePath() + FileUtil.getFileName(item.getDownurl()));
                    }
                }
            }
        }
        // Downloads are queued only for a non-null list, and there items already marked LOADED are
        // skipped.
        if (decorationBeans != null) {
            DecorationLoader.downloadDecorations(context, helper, decorationBeans);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
