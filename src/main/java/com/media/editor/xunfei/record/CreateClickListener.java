/*
 * Click handler that setupClickListeners puts on the panel's create button; clickCreate triggers
 * it from code.
 */
package com.media.editor.xunfei.record;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
    final XunfeiSubtitlePanel panel;

    CreateClickListener(XunfeiSubtitlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
    }
}
