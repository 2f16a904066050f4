/*
 * Reloads sticker data for the tab that should be showing, but only while the parent
 * StickerClassifyFragment is still alive.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.MaterialBaseHelper;

class RefreshTabsRunnable implements Runnable {
    final StickerClassifyFragment parentFragment;

    @Override
    public void run() {
        if(MaterialBaseHelper.isFragmentAlive(this.parentFragment)){
            // A non-negative currentTabIndex is matched against each child's tab page number, so
            // every child with that number loads, not only the first. A null child list skips the
            // branch.
            if(this.parentFragment.currentTabIndex >= 0 ){
                if(this.parentFragment.fragmentStickers != null){
                    for(StickerTabFragment tabFragment: this.parentFragment.fragmentStickers){
                        if(tabFragment.getTabPageNum() == this.parentFragment.currentTabIndex){
                            tabFragment.loadAnimationData();
                        }
                    }
                }
            }else{
                // Otherwise the ViewPager's current item is used as a list index. The size check
                // skips it when that item is past the end, for example 3 fragments with current
                // item 3.
                if(this.parentFragment.fragmentStickers.size() > this.parentFragment.viewPager.getCurrentItem()){
                    StickerTabFragment stickerTabFragment =this.parentFragment.fragmentStickers.get(this.parentFragment.viewPager.getCurrentItem());
                    stickerTabFragment.loadAnimationData();
                }
            }
        }
    }

    RefreshTabsRunnable(StickerClassifyFragment stickerClassifyFragment) {
        this.parentFragment = stickerClassifyFragment;
    }
}
