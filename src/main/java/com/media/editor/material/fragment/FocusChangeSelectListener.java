/*
 * Handles a tap in the focus-change list. It marks only the tapped item as selected and copies the
 * item's id and intensity into the fragment. It then syncs the seek bar, logs the choice and
 * notifies the fragment.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adapter.FocusChangeAdapter;
import com.media.editor.material.bean.FocusChangeItemBean;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

/**
 * 焦点切换选择
 */
class FocusChangeSelectListener implements FocusChangeAdapter.OnFocusChangeItemListener {
    final FragmentFocusChange owner;

    FocusChangeSelectListener(FragmentFocusChange fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        owner.clearSelection();
        owner.items.get(position).setSelected(true);
        owner.adapter.notifyDataSetChanged();
        owner.focusType = owner.items.get(position).getId();
        owner.focusIntensity = owner.items.get(position).getFocusIntensity();
        owner.seekBar.setSeekBarProgress(owner.focusIntensity);
        // Position 0 disables the seek bar and clears its mark. Any other position enables it and
        // marks the item's intensity as the sign point.
        if (position == 0) {
            owner.seekBar.setSeekBarEnable(false);
            owner.seekBar.clearSignState();
        } else {
            owner.seekBar.setSeekBarEnable(true);
            owner.seekBar.setSignProgress(owner.focusIntensity);
        }
        // The event records the focus type as action and the intensity as attr.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "" + owner.focusType);
        map.put("attr", "" + owner.focusIntensity);
        EventLogger.logEvent("ve_video_zoom_apply",
                map);
        owner.notifySelChange();
        // 保存选择使用
        owner.selectedItem = owner.items.get(position);
    }
}
