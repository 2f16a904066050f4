/*
 * Opens the help tutorials for the fragment's source type. It works only inside a MainActivity and
 * only when the click throttle allows. It logs a help-click event and hides the soft keyboard if
 * it was showing.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.util.EventLogger;
import com.media.editor.util.KeyboardUtils;

import java.util.HashMap;

class HelpClickListener implements View.OnClickListener {
    final SubtitleEditFragment fragment;

    HelpClickListener(SubtitleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
            // When the shared throttle refuses the 1000 ms acquire, the tap is dropped before
            // anything is logged.
            if (!ClickThrottle.getInstance().tryAcquire(1000L)) {
                return;
            }
            String type = TutorialHelper.buildTypeKey(fragment.sourceType);
            HashMap<String, String> objectObjectHashMap = new HashMap<>();
            objectObjectHashMap.put("attr", type);
            EventLogger.logEvent(fragment.getContext(), "ve_video_help_click", objectObjectHashMap);

            ((MainActivity) fragment.getActivity()).loadTutorialCategory(1320, type);
            if (fragment.checkSoftInputShown()) {
                // keyboardPending is set before the keyboard is hidden, recording that it was open
                // when help was opened.
                fragment.keyboardPending = true;
                KeyboardUtils.hideKeyboardOfView(v);
            }
        }
    }
};
