/*
 * Click handler that opens the feedback web page from the fragment's activity, first reporting an
 * analytics event when the app is not marked overseas.
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.widget.WebViewFragment;

class TemplateListFeedbackClickListener implements View.OnClickListener {
    final TemplateCategoryFragment fragment;
    TemplateListFeedbackClickListener(TemplateCategoryFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Reporting is wrapped so that an analytics failure is only printed and the feedback page
        // still opens.
        try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_template_to_feedback");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WebViewFragment.newFeedbackInstance(fragment.getActivity(), "7");
    }
}
