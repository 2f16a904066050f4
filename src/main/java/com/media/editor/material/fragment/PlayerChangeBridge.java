/*
 * Forwards a player time listener from the focus change page to the editor held by the owning
 * bottom panel, so that field must be set first.
 */
package com.media.editor.material.fragment;

import com.media.editor.view.frameslide.PlayerChangeRegistrar;
import com.media.editor.view.frameslide.TimeListener;

class PlayerChangeBridge implements PlayerChangeRegistrar {
    final EditBottomAnimFragment owner;

    PlayerChangeBridge(EditBottomAnimFragment editBottomAnimFragment) {
        this.owner = editBottomAnimFragment;
    }

    public void setOnPlayerChange(TimeListener listener) {
        this.owner.editorFragment.setOnPlayerChange(listener);
    }
}
