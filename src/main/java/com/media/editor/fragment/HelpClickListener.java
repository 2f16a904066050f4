/*
 * On a help click in the packaging page, opens the tutorial category for the current tool and logs
 * the click with its type key.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.tutorial.TutorialHelper;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class HelpClickListener implements View.OnClickListener {
    final PackagingFragment owner;


    HelpClickListener(PackagingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens unless TutorialHelper reports a typed tool and the host activity is a
        // MainActivity.
        if (TutorialHelper.isTypedTool()) {
            if (this.owner.getActivity() != null && this.owner.getActivity() instanceof MainActivity) {
                // A click inside the throttle's 1000 ms window returns early, so rapid repeat taps
                // load the tutorial and log the event only once.
                if (!ClickThrottle.getInstance().tryAcquire(1000L)) {
                    return;
                }

                // The key built for type 2 both selects the category and is logged as attr.
                String typeKey = TutorialHelper.buildTypeKey(2);
                ((MainActivity) this.owner.getActivity()).loadTutorialCategory(EditFragment.currentToolId, typeKey);
                HashMap<String, String> map = new HashMap<>();
                map.put("attr", typeKey);
                EventLogger.logEvent(this.owner.getContext(), "ve_video_help_click", map);
            }

        }
    }
}
