/*
 * Handles a tap on one aspect-ratio label in the scale page built by SplitPagerAdapter. It reads
 * the ScaleItem stored as the view's tag and applies its ratio through the adapter's scaleAdapter.
 * It scrolls the strip to the end for items past index 2, or back to the start otherwise. It then
 * restyles every label so only the tapped one shows the selected border and opaque white text.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.badlogic.utils.Logger2;

// 比例切换
class ScaleTabClickListener implements View.OnClickListener {
    final SplitPagerAdapter owner;
    final HorizontalScrollView scrollView;

    ScaleTabClickListener(SplitPagerAdapter owner, HorizontalScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        Logger2.i("dbg02", "TopVPAdapter-initScaleView-onClick-v->" + v);
        SplitPagerAdapter.ScaleItem bean;
        try {
            bean = (SplitPagerAdapter.ScaleItem) v.getTag();
        } catch (Exception e){
            e.printStackTrace();
            bean = null;
        }
        if(bean == null || bean.option == null)
            return;
        owner.scaleAdapter.applyRatio(bean.option);
        if(bean.index > 2){
            // HorizontalScrollView clamps the target to its maximum scroll, so this large x
            // reaches the right end whatever the strip width.
            scrollView.smoothScrollTo(1000000,0);
        }else{
            scrollView.smoothScrollTo(0,0);
        }
        for (SplitPagerAdapter.ScaleItem scaleBean : owner.items) {
            if(scaleBean == bean) {
                scaleBean.labelView.setBackground(scaleBean.selectedBackground);
                scaleBean.labelView.setTextColor(0xffffffff);
            } else {
                scaleBean.labelView.setBackground(scaleBean.normalBackground);
                scaleBean.labelView.setTextColor(0x80ffffff);
            }
        }
    }
}
