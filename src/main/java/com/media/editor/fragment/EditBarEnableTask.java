/*
 * Runnable that enables the edit fragment's edit bar.
 */
package com.media.editor.fragment;

import com.media.editor.material.MaterialBaseHelper;

class EditBarEnableTask implements Runnable {

    final EditFragment fragment;

    EditBarEnableTask(EditFragment recyclefragment) {
        fragment = recyclefragment;
    }

    @Override
    public void run() {
        // A posted task can run after the fragment is gone, so the call is skipped if the fragment
        // is no longer alive.
        if(!MaterialBaseHelper.isFragmentAlive(fragment))
            return;
        fragment.setEditBarEnable();

    }
}
