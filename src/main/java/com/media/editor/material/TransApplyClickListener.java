/*
 * Confirms a transition choice: it first logs an analytics event with the selected tab title, the
 * chosen transition's name and "all" or "single" depending on the apply-to-all check, then calls
 * dealConfirm.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.util.EventLogger;

import java.util.HashMap;

class TransApplyClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    TransApplyClickListener(CutToFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Any logging error, such as a selected index outside the transition list, is caught so
        // dealConfirm still runs.
        try {
            HashMap<String,String> listenerParams = new HashMap();
            listenerParams.put("action", fragment.tabAdapter.getSelectedTitle());
            listenerParams.put("attr", CutToFragment.transitionList.get(fragment.transitionAdapter.selectedIndex).name);
            listenerParams.put("ext", fragment.checkAllIcon.isSelected() ? "all" : "single");
            EventLogger.logEvent(fragment.getContext(),"ve_video_trans_apply", listenerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.dealConfirm();
    }
}
