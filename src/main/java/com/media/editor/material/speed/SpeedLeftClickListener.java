/*
 * Click handler that calls the fragment's resetSpeed and then writes a fixed log line; it keeps no
 * state of its own.
 */
package com.media.editor.material.speed;

import android.view.View;

import com.badlogic.utils.Logger2;

class SpeedLeftClickListener implements View.OnClickListener {
    final SpeedFragment fragment;

    SpeedLeftClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetSpeed();
        Logger2.i("210202v-SpeedFragment-Left().setOnClickListener-progress->");
    }
}
