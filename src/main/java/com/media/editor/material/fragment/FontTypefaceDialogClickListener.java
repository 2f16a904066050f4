/*
 * Handles the confirm click of the font dialog. It reports the chosen typeface id as an analytics
 * event, dismisses the dialog, and calls editor_context refresh2 only when the helper's last path
 * is non-empty and differs from the dialog's fontPath.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;
import java.util.Map;

class FontTypefaceDialogClickListener implements View.OnClickListener {
    final FragmentDialogFontTypefaceRecyclerV dialog;

    FontTypefaceDialogClickListener(FragmentDialogFontTypefaceRecyclerV dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Because the condition is negated, the event is sent only when selectedBean is set and
        // isOverSea returns false.
        if (!(dialog.selectedBean == null || MediaApplication.isOverSea())) {
            HashMap<String, String> params = new HashMap<>();
            String category = dialog.selectedBean.getId();
            params.put("qhme_subtitle_typeface_value", category);
            AnalyticsHelper.reportEventWithParams(dialog.getContext(), "qhme_subtitle_typeface", params);
        }

        dialog.dismiss();

        String newfontTtfPath = dialog.typefaceHelper.getLastPath();
        if (!TextUtils.isEmpty(newfontTtfPath)) {
            // An unchanged font path skips the refresh.
            if (!newfontTtfPath.equals(dialog.fontPath)) {
                editor_context.getInstance().refresh2();
            }
        }
    }
}
