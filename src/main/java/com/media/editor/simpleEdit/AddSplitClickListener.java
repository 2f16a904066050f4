/*
 * Handles a tap on a split cell's add control. If the fragment's tryExchange takes the tap as part
 * of a pending exchange, nothing else happens. Otherwise the cell index is reported to analytics
 * when isOverSea() is false, and the fragment loads media into that cell through dealAddAllRes.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

import java.util.HashMap;

class AddSplitClickListener implements View.OnClickListener {
    final PipSplitView data;

    AddSplitClickListener(PipSplitView data) { this.data = data; }

    @Override public void onClick(View v) {
    if (data.fragment.tryExchange(data)) {
        return;
    }
    // Any error while reporting is caught and printed, so the add step below still runs.
    try {
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> exParams = new HashMap<>();
            exParams.put("type", "" + data.index);
            AnalyticsHelper.reportEventWithParams(data.context, "qhme_splitscreen_add_type", exParams);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    data.fragment.dealAddAllRes(data, data.index, null, null);
}
}
