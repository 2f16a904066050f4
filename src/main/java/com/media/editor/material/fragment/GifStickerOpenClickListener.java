package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.FragmentRouter;

    class GifStickerOpenClickListener implements View.OnClickListener {
        final StickerClassifyFragment owner; GifStickerOpenClickListener(StickerClassifyFragment outer) { this.owner = outer; }
        @Override
        public void onClick(View v) {
            // Opens the sticker store with this fragment as host. The four zeros go straight to
            // FragmentRouter.showFragment.
            StickerStoreFragment holder = StickerStoreFragment.newInstance();
            holder.setListener(owner);
            FragmentRouter.showFragment(holder, 0, 0, 0, 0);
        }
    }
