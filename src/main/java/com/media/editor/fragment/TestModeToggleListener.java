/*
 * Flips PackagingFragment's test_mark on each click and passes the new value to the video editor's
 * "test" profile-resolution setting.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.qihoo.vue.QhVideoEditor;

class TestModeToggleListener implements View.OnClickListener {
    final PackagingFragment owner;


    TestModeToggleListener(PackagingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            QhVideoEditor editor = editor_context.getInstance().getVideoEditor();
            PackagingFragment fragment = this.owner;
            boolean enabled;
            // test_mark is flipped before setProfileResolution runs; a null editor or a throw from
            // that call is caught and printed, with the flag already changed.
            if (!this.owner.test_mark) {
                enabled = true;
            } else {
                enabled = false;
            }

            fragment.test_mark = enabled;
            editor.setProfileResolution("test", enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
