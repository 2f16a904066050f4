/*
 * Shows the click_here_edit_subtitle tip inside a view group. show adds a full-size RelativeLayout
 * overlay holding a centered TextView placed above pending_bottom and attaches
 * OverlayCloseListener to the overlay. It then starts a reversing, endlessly repeating
 * ValueAnimator whose updates go to TranslationUpdateListener. The single instance keeps tipView,
 * animator and topOffset, and each show call replaces them.
 */
package com.media.editor.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.R;
import com.media.editor.util.AssetUtils;

public class TailTipHelper {

    TextView tipView;
    ValueAnimator animator;
    int topOffset;

    private TailTipHelper() {
    }

    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance is built lazily,
         * and class initialization builds it only once even under concurrent calls.
         */
        private static TailTipHelper instance = new TailTipHelper();
    }

    public static TailTipHelper getInstance() {
        return TailTipHelper.InstanceHolder.instance;
    }

    private void startAnimation() {
        // The value runs from 0 to 1 over 1000 ms and back to 0, over and over, until the animator
        // is cancelled.
        animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.addUpdateListener(new TranslationUpdateListener(this));
        animator.addListener(new EmptyAnimatorListener(this));
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);//-1是始终，0不重复，1=1
        animator.start();
    }

    public void show(final ViewGroup parent, int pending_bottom) {
        Context context = parent.getContext();
        topOffset = Tools.dp2px(context, 24);

        RelativeLayout tipLayout = new RelativeLayout(context);
        // A full-size overlay catches a tap anywhere, and that tap closes the
        // tip.
        parent.addView(tipLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tipView = new TextView(context);
        TextView imageTipHelper_tipView = tipView;
        imageTipHelper_tipView.setText(AssetUtils.getString(R.string.click_here_edit_subtitle));
        imageTipHelper_tipView.setTextColor(Color.parseColor("#000000"));
        imageTipHelper_tipView.getPaint().setFakeBoldText(true);//字体加粗!
        imageTipHelper_tipView.setBackgroundResource(R.drawable.videoedit_guide_down);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the tip 60 dp above pending_bottom; if dp2px gives 180 for 60 dp, a
        // pending_bottom of 900 yields a top margin of 720.
        params.topMargin = pending_bottom - Tools.dp2px(context, 60);
        imageTipHelper_tipView.setLayoutParams(params);
        tipLayout.addView(imageTipHelper_tipView);
        tipLayout.setOnClickListener(new OverlayCloseListener(this, parent, tipLayout));
        startAnimation();
        Logger2.i("dev02", "190918t-TailTipHelper-show-last-top->" + pending_bottom);

    }

}
