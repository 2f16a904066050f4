/*
 * Turns a radio-button choice into a page of the ViewPager by looking through the fragment's
 * channels for one whose type matches the button.
 */
package com.media.editor.effect;

import android.widget.RadioGroup;

import com.media.editor.R;

/**
 * A checked radio button shows the page of its channel type: all 1, video 2, image 3, shoot
 * draft 4.
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final SelectFragment fragment;

    TabCheckedChangeListener(SelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int type;
        if (checkedId == R.id.radioButton_tab_all) {
            type = 1;
        } else if (checkedId == R.id.radioButton_tab_video) {
            type = 2;
        } else if (checkedId == R.id.radioButton_tab_image) {
            type = 3;
        } else if (checkedId == R.id.radioButton_tab_draft) {
            type = 4;
        } else {
            // A button id that is not one of the four changes nothing.
            return;
        }
        // Before the channels or the pager are set up, the choice is ignored.
        if (fragment.channels == null || fragment.viewPager == null) {
            return;
        }
        // Only the first channel with a matching type is used. If no channel has that type, the
        // page shown stays the same.
        for (int i = 0; i < fragment.channels.size(); i++) {
            if (fragment.channels.get(i).type == type) {
                if (fragment.viewPager.getCurrentItem() != i) {
                    fragment.viewPager.setCurrentItem(i);
                }
                return;
            }
        }
    }
}
