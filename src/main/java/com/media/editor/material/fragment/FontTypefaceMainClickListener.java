/*
 * On click in the font typeface main fragment, reports the selected typeface id as an analytics
 * event. It then refreshes the editor context through refresh2 when the typeface helper's last
 * path differs from the fragment's font path.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class FontTypefaceMainClickListener implements View.OnClickListener {
    final FragmentFontTypefaceMain fragment;

    FontTypefaceMainClickListener(FragmentFontTypefaceMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The report is skipped when nothing is selected or when isOverSea() is true.
        if (this.fragment.selectedItem != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("qhme_subtitle_typeface_value", this.fragment.selectedItem.getId());
            AnalyticsHelper.reportEventWithParams(this.fragment.getContext(), "qhme_subtitle_typeface", valueMap);
        }

        String lastPath = this.fragment.typefaceHelper.getLastPath();
        // An empty last path, or one equal to fontPath, means the font did not change, so no
        // refresh is made.
        if (!TextUtils.isEmpty(lastPath) && !lastPath.equals(this.fragment.fontPath)) {
            editor_context.getInstance().refresh2();
        }

    }

}
