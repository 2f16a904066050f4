/*
 * Click listener that logs the tap and forwards it to the EditFragment's edit bar listener, so a
 * canvas tap runs the same onCanvas path as the bottom bar.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;

class CanvasClickListener implements View.OnClickListener {
    final EditFragment owner;

    CanvasClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger2.i("210202v-Fragment_Edit-initTitleBar-canvasIv.OnClickListener->");
        owner.editBarListener.onCanvas();
    }
}
