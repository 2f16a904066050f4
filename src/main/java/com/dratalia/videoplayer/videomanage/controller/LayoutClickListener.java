/*
 * Click listener that VideoRelativeLayout installs on itself; a click only writes a log line.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.badlogic.utils.Logger2;

class LayoutClickListener implements View.OnClickListener {
    final VideoRelativeLayout layout;

    LayoutClickListener(VideoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        Logger2.i("wjw02","VideoRelativeLayout-OnClickListener-01->");
    }
}
