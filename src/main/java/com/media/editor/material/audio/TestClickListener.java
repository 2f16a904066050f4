/*
 * Forwards every click on its view to the owning PipMaskFragment's test_a method.
 */
package com.media.editor.material.audio;

import android.view.View;

class TestClickListener implements View.OnClickListener {
    final PipMaskFragment owner;

    TestClickListener(PipMaskFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.test_a();
    }
}
