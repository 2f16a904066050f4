/*
 * On click, asks the edit screen's subtitle view to log its picture-in-picture positions. Any
 * Exception, including one from a null subtitle view, is printed rather than thrown.
 */
package com.media.editor.fragment;

import android.view.View;

class SubtitleClickListener implements View.OnClickListener {
    final EditFragment owner;

    SubtitleClickListener(EditFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        try {
            owner.subtitleView.logPipPositions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
