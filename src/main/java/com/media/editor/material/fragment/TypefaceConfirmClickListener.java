/*
 * Confirms a typeface choice. It reports the chosen bean id when MediaApplication.isOverSea() is
 * false, and refreshes the editor only when the helper's last path is set and differs from
 * fragment.fontPath.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class TypefaceConfirmClickListener implements View.OnClickListener {
    final FragmentFontTypefaceRecyclerV fragment;
    TypefaceConfirmClickListener(FragmentFontTypefaceRecyclerV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Nothing is reported when no bean is current.
        if (fragment.currentBean != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> objectObjectHashMap = new HashMap<>();
            objectObjectHashMap.put("qhme_subtitle_typeface_value", fragment.currentBean.getId());
            AnalyticsHelper.reportEventWithParams(fragment.getContext(), "qhme_subtitle_typeface", objectObjectHashMap);
        }

        String resultFile = fragment.typefaceHelper.getLastPath();
        // A last path that is empty or equal to fontPath skips refresh2.
        if (!TextUtils.isEmpty(resultFile) && !resultFile.equals(fragment.fontPath)) {
            editor_context.getInstance().refresh2();
        }
    }
};
