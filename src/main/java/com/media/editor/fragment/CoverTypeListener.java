/*
 * Maps the checked radio button in the packaging bottom menu to the picker's matching mode switch.
 * When MediaApplication.isOverSea() is false, it also reports one analytics event per choice.
 */
package com.media.editor.fragment;

import android.widget.RadioGroup;

import com.media.editor.EditEventKeys;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.AnalyticsHelper;

class CoverTypeListener implements RadioGroup.OnCheckedChangeListener {

    final PackagingFragment picker;

    CoverTypeListener(PackagingFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onCheckedChanged(RadioGroup el, int id) {
        // Each branch pairs one radio id with index 0, 1 or 2 of packagingBottomMenuEvents, so
        // reordering that array changes which event is reported. An id that matches none of the
        // three does nothing.
        if (id == R.id.rb_head) {
            picker.SetHead();
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), EditEventKeys.packagingBottomMenuEvents[0]);
            }
        } else if (id == R.id.rb_cover) {
            picker.SetCover();
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), EditEventKeys.packagingBottomMenuEvents[1]);
            }
        } else if (id == R.id.rb_picture) {
            picker.SetPicture();
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), EditEventKeys.packagingBottomMenuEvents[2]);
            }
        }
    }
}
