/*
 * Handles a click on a CardScrollUpView group header. It toggles the group open or closed and
 * scrolls to match. Opening a group first passes the previously stored headerView to
 * animateGroupSelect, then records the new header, runs animateGroup, and scrolls to the
 * remembered item or the group's expand offset. Closing clears headerView and centres the group.
 * The view's typeClickListener and lastSelectTypeId are updated on every click that carries a
 * GroupTag.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

import com.media.editor.R;

import java.util.List;

class CardScrollUpTypeClickListener implements View.OnClickListener {

    final CardScrollUpView scrollUpView;

    CardScrollUpTypeClickListener(CardScrollUpView cardScrollView) {

        this.scrollUpView = cardScrollView;
    }


    @Override
    public void onClick(View v) {
        CardScrollUpView.GroupTag hTypeViewBean = (CardScrollUpView.GroupTag) v.getTag(R.id.tag_view_default);
        // Views without a GroupTag are ignored entirely, so no listener fires and lastSelectTypeId
        // keeps its old value.
        if (hTypeViewBean == null) {
            return;
        }
        // The header's parent is the group container whose width is animated.
        View groupView = (View) v.getParent();

        // Expanded means wider than the tag's width. For example, a tag width of 100 with a parent
        // width of 100 opens the group, while 350 closes it.
        boolean isExpandedNow = groupView.getLayoutParams().width > hTypeViewBean.width;
        if(!isExpandedNow){
            // A stored header is handed to animateGroupSelect with its own tag and parent before
            // the new group is opened.
            if(scrollUpView.headerView != null){
                CardScrollUpView.GroupTag clickTypeViewBean = (CardScrollUpView.GroupTag) scrollUpView.headerView.getTag(R.id.tag_view_default);
                scrollUpView.animateGroupSelect(clickTypeViewBean, (View) scrollUpView.headerView.getParent());
            }

            // headerView must be updated before animateGroup so the next opening click treats this
            // header as the previous one.
            scrollUpView.headerView =  v;
            scrollUpView.animateGroup(hTypeViewBean, groupView);
            List<CardScrollUpView.ItemTag> itemViewBeanList = hTypeViewBean.itemTags;
            CardScrollUpView.ItemTag haveItemViewBean = null;
            // Looks for the item whose typeId equals selectedItemId, as set by
            // CardScrollUpItemClickListener. The first match wins.
            for (int i = 0; i < itemViewBeanList.size(); i++) {
                CardScrollUpView.ItemTag tempItemViewBean = itemViewBeanList.get(i);
                if(tempItemViewBean.typeId == scrollUpView.selectedItemId){
                    haveItemViewBean = tempItemViewBean;
                    break;
                }
            }
            // Default target is leftOffset + expandOffset. A remembered item replaces it with
            // leftOffset + that item's rightBound.
            int x_dest = hTypeViewBean.leftOffset + hTypeViewBean.expandOffset;
            if(haveItemViewBean != null){
                x_dest = hTypeViewBean.leftOffset + haveItemViewBean.rightBound;
                com.badlogic.utils.Logger2.i("tag03","CardScrollView-setTypeClick-haveItemViewBean.xStartToParent->"+haveItemViewBean.rightBound);

            }
            com.badlogic.utils.Logger2.i("tag03","CardScrollView-setTypeClick-haveItemViewBean->"+haveItemViewBean
                    +"-hTypeViewBean.xParentToContainer->"+hTypeViewBean.leftOffset
                    +"-x_dest->"+x_dest );

            scrollUpView.animateScrollTo(x_dest);
        }else{
            // Closing leaves no stored header, so the next opening click has nothing to hand to
            // animateGroupSelect.
            scrollUpView.headerView = null;
            scrollUpView.animateGroupSelect(hTypeViewBean, groupView);


            // Centres the group. With leftOffset 800, groupWidth 80 and screenWidth 1080, the
            // target is 800 + 40 − 540 = 300.
            int x_dest = hTypeViewBean.leftOffset  + scrollUpView.groupWidth/2 - scrollUpView.screenWidth / 2;
            com.badlogic.utils.Logger2.i("tag03","CardScrollView-setTypeClick-hTypeViewBean.xParentToContainer->"+hTypeViewBean.leftOffset
                    +"-width_screen->"+scrollUpView.screenWidth );
            scrollUpView.animateScrollTo(x_dest);
        }
        if(scrollUpView.typeClickListener != null){
            // isExpandedNow is the state before this click, so true means the group is now being
            // closed.
            scrollUpView.typeClickListener.onTypeClick(hTypeViewBean.typeId, v,isExpandedNow);
        }

        // Recorded last, after listeners have run, on both the open and close paths.
        scrollUpView.lastSelectTypeId = hTypeViewBean.typeId;
    }

}
