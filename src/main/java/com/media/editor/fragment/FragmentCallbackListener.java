/*
 * Keeps the edit fragment's material layout in step with the subtitle/sticker container: it is
 * shown when a child fragment is ready and hidden when it closes.
 */
package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment;

class FragmentCallbackListener implements SubtitleStickerContainerFragment.OnFragmentCreatedListener {
    final EditFragment owner;


    FragmentCallbackListener(EditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onFragmentReady(Fragment fragment) {
        // A null fragment is ignored and leaves the layout as it was; any non-null fragment shows
        // it, but only a FragmentSubtitleClassify is stored on the owner.
        if (fragment != null) {
            if (fragment instanceof FragmentSubtitleClassify) {
                this.owner.subtitleClassify = (FragmentSubtitleClassify) fragment;
            }

            this.owner.showMaterialLayout();
        }

    }

    @Override
    public void onFragmentClosed() {
        this.owner.hideMaterialLayout();
    }
}
