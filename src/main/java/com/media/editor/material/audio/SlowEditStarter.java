/*
 * Starts the slow edit of the fragment's audio once its controller exists. It loads the old data,
 * mutes others for this edit data, loads the wave, rebinds the controller to the pager and paths,
 * and then enables slow editing.
 */
package com.media.editor.material.audio;

import com.media.editor.uiInterface.editor_context;

class SlowEditStarter implements Runnable {
    final VolumeSlowEditFragment owner;

    SlowEditStarter(VolumeSlowEditFragment volumeSlowEditFragment) {
        this.owner = volumeSlowEditFragment;
    }

    @Override
    public void run() {
        if (this.owner.slowEditController != null) {
            this.owner.loadOldData();
            editor_context.getInstance().muteOthers(this.owner.editData);
            this.owner.loadWave(this.owner.editData);
            this.owner.slowEditController.rebind(this.owner, this.owner.viewPager, this.owner.wavePath, this.owner.envelopePath, this.owner.editData);
            // Enabling comes last, after the controller is bound to the current data.
            this.owner.setSlowEnabled(true);
        }
    }
}
