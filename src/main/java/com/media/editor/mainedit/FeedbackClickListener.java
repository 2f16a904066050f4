/*
 * Click handler that opens the feedback web page from the template list, first reporting an
 * analytics event unless MediaApplication.isOverSea() is true.
 */
package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.widget.WebViewFragment;

class FeedbackClickListener implements View.OnClickListener {
    final TemplateRvFragment fragment;

    FeedbackClickListener(TemplateRvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // A failure while reporting is only printed, so the feedback page still opens.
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
