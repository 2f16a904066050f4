/*
 * Handles the tap on the compose screen's completion control. It hides the toast layout if it is
 * showing, reports a completion-click analytics event and sends the fragment back home. It then
 * logs one export-home event, picked by the fragment's editing mode.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.util.EventLogger;

class CompleteClickListener implements View.OnClickListener {

    final ComposeFragment composeFragment;

    CompleteClickListener(ComposeFragment composeFragment) {
        this.composeFragment = composeFragment;
    }

    @Override
    public void onClick(View v) {
        Logger2.i("210325t-FragmentCompose-newCompleteTv-01");
        // A missing toast layout, or one that is already hidden, is left alone.
        if (null != composeFragment.toastLayout && composeFragment.toastLayout.getVisibility() == View.VISIBLE) {
            composeFragment.toastLayout.setVisibility(View.GONE);
        }
        AnalyticsHelper.reportEvent(MediaApplication.getAppContext(),
                "qhme_compose_complete_click");
        composeFragment.backToHome();

        // Picture editing is checked before template, so a fragment with both flags set logs the
        // photo event. Plain video is the fallback.
        if (composeFragment.isPicEdit) {
            EventLogger.logEvent(composeFragment.getContext(), "ve_photo_export_home");
        } else if (composeFragment.isTemplate) {
            EventLogger.logEvent(composeFragment.getContext(), "ve_template_export_home");
        } else {
            EventLogger.logEvent(composeFragment.getContext(), "ve_video_export_home");
        }
    }
}
