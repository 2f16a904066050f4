/*
 * Opens the GIF sticker dialog over the sticker classify fragment and logs that it was shown.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.stickerstore.giphy.GifDialogFragment;
import com.media.editor.util.EventLogger;

    class GifDialogOpenClickListener implements View.OnClickListener {
        final StickerClassifyFragment owner; GifDialogOpenClickListener(StickerClassifyFragment outer) { this.owner = outer; }
        @Override
        public void onClick(View v) {
            GifDialogFragment fragment = new GifDialogFragment();
            // The dialog receives the owner and the pager's current page index.
            fragment.setMaterialFragment(owner, owner.viewPager.getCurrentItem());
            // Needs an attached activity, because getActivity() is dereferenced without a check.
            fragment.show(owner.getActivity().getSupportFragmentManager(), "GifDialogFragment");
            EventLogger.logEvent(owner.getContext(), "ve_video_imageSticker_show");
        }
    }
