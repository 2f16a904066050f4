/*
 * Handles a click on a CardScrollUpView item. It records the item's group and type as the current
 * selection, starts a scroll that centres the item on screen, and may lower the item. It then
 * reports the click to the view's itemClickListener.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

import com.media.editor.R;

class CardScrollUpItemClickListener implements View.OnClickListener {

    final CardScrollUpView scrollUpView;
    CardScrollUpItemClickListener(CardScrollUpView cardScrollView) {
        this.scrollUpView = cardScrollView;
    }
    @Override
    public void onClick(View v) {
            // The clicked view must carry an ItemTag under tag_view_default. Without one, the next
            // line throws NullPointerException.
            CardScrollUpView.ItemTag mItemViewBean = (CardScrollUpView.ItemTag) v.getTag(R.id.tag_view_default);
        // selectedItemId is what CardScrollUpTypeClickListener later compares against each
        // ItemTag.typeId to scroll back to this item when its group reopens.
        scrollUpView.selectedGroupId = mItemViewBean.groupPosition;
        scrollUpView.selectedItemId = mItemViewBean.typeId;
        // Centres the item. With rightBound 200, leftBound 400, itemWidth 60 and screenWidth 1080,
        // the target is 600 + 30 − 540 = 90.
        int x_dest = mItemViewBean.rightBound + mItemViewBean.leftBound + scrollUpView.itemWidth/2 - scrollUpView.screenWidth / 2;

        com.badlogic.utils.Logger2.i("tag03","CardScrollView-itemClick-mItemViewBean.xStartToParent->"+mItemViewBean.rightBound
                +"-mItemViewBean.xParentToContainer->"+mItemViewBean.leftBound
                +"-x_dest->"+x_dest );
        scrollUpView.animateScrollTo(x_dest);
        // Stays true when baseTopMargin is 0; otherwise it takes selectView's result.
        boolean raiseView = true;
        if(scrollUpView.baseTopMargin > 0)
            raiseView = scrollUpView.selectView(v);
        // The listener gets the group position, the in-group position, the view and the raise
        // flag, after the scroll has been started.
        if(scrollUpView.itemClickListener != null){
            scrollUpView.itemClickListener.onItemClick(mItemViewBean.groupPosition,mItemViewBean.position,v, raiseView);
        }
    }

}
