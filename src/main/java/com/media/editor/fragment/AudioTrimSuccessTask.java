/*
 * Opens AudioExtractPreviewFragment for the fragment's extractedPath after a successful trim. It
 * does nothing if the owning fragment is no longer alive.
 */
package com.media.editor.fragment;

import com.badlogic.utils.Logger2;
import com.media.editor.material.MaterialBaseHelper;

class AudioTrimSuccessTask implements Runnable{
    final AudioTrimListener parent;

    AudioTrimSuccessTask(AudioTrimListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if(!MaterialBaseHelper.isFragmentAlive(parent.parent.fragment)){
            return;
        }
        Logger2.d("mtest", "audio trim onSuccess ");
        // trimIndex is multiplied by 1000 before it is passed in; for example, index 3 becomes
        // 3000.
        FragmentRouter.showFragment(
                AudioExtractPreviewFragment.newInstance(parent.parent.fragment.extractedPath,
                        parent.trimIndex * 1000), 0, 0, 0, 0);
    }
}
