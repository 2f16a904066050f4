package com.media.editor.material.helper;

import com.google.android.material.tabs.TabLayout;

/**
 * The page listener of the text tabs laid out with margins.
 */
class MarginTabPageListener extends TextTabPageListener {

    MarginTabPageListener(TabHelper helper, TabLayout tabLayout, String selectedColor, String unselectedColor) {
        super(helper, tabLayout, selectedColor, unselectedColor);
    }
}
