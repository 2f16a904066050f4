/*
 * Opens and closes the expanded controls of a music list item and drives its loading spinner. The
 * static openedPosition records which adapter position is open, and ExpandBinder compares each
 * bound position with it so a recycled holder is redrawn open or closed to match. hideItem and
 * showItem set the use button, the name area's end margin and the play-state view, then either
 * switch visibility at once or run an ExpandAnimator height animation.
 * MusicSearchFragment.stopCurrentPlay resets openedPosition to -1.
 */
package com.media.editor.material.audio.music_new.a;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.material.audio.music_new.MusicAdapter;
import com.media.editor.util.ScreenUtils;

public class MusicItemAnim {
    /**
     * Created once, on the first animated showLoading, and then shared by every holder. Its pivot
     * comes from the thumb size at that moment; for example, a 48 by 48 px thumb fixes the pivot
     * at (24, 24) for all later items. Each turn takes 3000 ms and repeats forever.
     */
    private static RotateAnimation spinAnimation;
    // save position
    public static int openedPosition = -1;

    public static class ExpandBinder<VH extends RecyclerView.ViewHolder & ExpandableHolder> {
        public void bindOpenState(VH holder, int position) {
            Logger2.d("xxxxxx", "pos:" + position);
            Logger2.d("xxxxxx", "_opened:" + openedPosition);
            // Both branches pass animate as false, so rebinding never animates and never starts
            // the spinner.
            if (position == openedPosition) {
                Logger2.d("xxxxxx", "open");
                showItem(holder, holder.getItemView(), false, false);
            } else {
                hideItem(holder, holder.getItemView(), false, false);
            }
        }

        public void onItemBound(VH holder, boolean opened) {
        }
    }

    public interface ExpandableHolder {

        View getItemView();
    }

    public static void hideItem(RecyclerView.ViewHolder holder, View view, boolean animate, boolean showLoading) {
        if (holder == null || view == null) return;
        // Only MusicAdapter.ItemViewHolder gets its button, margin and loading view updated; any
        // other holder only has its visibility changed.
        if (holder instanceof MusicAdapter.ItemViewHolder) {
            ((MusicAdapter.ItemViewHolder) holder).useButton.setVisibility(View.GONE);
            ((MusicAdapter.ItemViewHolder) holder).textCoverView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((MusicAdapter.ItemViewHolder) holder).nameArea.getLayoutParams();
            // The end margin drops to 16 dp when closed, against 84 dp when open.
            lp.setMarginEnd(ScreenUtils.dp2pxApp(16));
            ((MusicAdapter.ItemViewHolder) holder).nameArea.setLayoutParams(lp);
            // The showLoading argument is passed on as hideLoading's animate flag, so it only
            // decides whether the thumb's spin is cleared.
            hideLoading(holder, showLoading);
        }
        if (animate) {
            // The view is hidden before the animator is built. With no animator (the item has no
            // parent) it is also made fully transparent right away.
            view.setVisibility(View.GONE);
            Animator animator = ExpandAnimator.createExpandAnimator(holder);
            if (animator == null) {
                view.setVisibility(View.GONE);
                view.setAlpha(0);
            } else {
                // HideOnEndListener runs on both end and cancel, so the view ends up gone either
                // way.
                animator.addListener(new HideOnEndListener(view));
                animator.start();
            }
        } else {
            view.setVisibility(View.GONE);
            view.setAlpha(0f);
        }
    }

    public static void showItem(RecyclerView.ViewHolder holder, View view, boolean animate, boolean showLoading) {
        if (holder == null || view == null) return;
        if (holder instanceof MusicAdapter.ItemViewHolder) {
            ((MusicAdapter.ItemViewHolder) holder).useButton.setVisibility(View.VISIBLE);
            ((MusicAdapter.ItemViewHolder) holder).textCoverView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)((MusicAdapter.ItemViewHolder) holder).nameArea.getLayoutParams();
            lp.setMarginEnd(ScreenUtils.dp2pxApp(84));
            ((MusicAdapter.ItemViewHolder) holder).nameArea.setLayoutParams(lp);
            showLoading(holder, showLoading);
        }
        if (animate) {
            view.setVisibility(View.VISIBLE);
            Animator animator = ExpandAnimator.createExpandAnimator(holder);
            if (animator == null) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1f);
            } else {
                // With an animator, alpha is raised to 1 only after the height animation ends,
                // through FadeInEndListener.
                animator.addListener(new FadeInEndListener(view, holder));
                animator.start();
            }
        } else {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
        }
    }

    /**
     * Clears the thumb's animation only when animate is true; playStateView is hidden in every
     * case.
     */
    public static void hideLoading(RecyclerView.ViewHolder holder, boolean animate) {
        if (holder == null) return;
        if (animate) {
            ((MusicAdapter.ItemViewHolder) holder).thumbView.clearAnimation();
        }
        ((MusicAdapter.ItemViewHolder) holder).playStateView.setVisibility(View.GONE);
    }

    /**
     * Starts the shared spin on the thumb only when animate is true; playStateView is made visible
     * in every case.
     */
    public static void showLoading(RecyclerView.ViewHolder holder, boolean animate) {
        if (holder == null) return;
        if (animate) {
            if (spinAnimation == null) {
                spinAnimation = new RotateAnimation(0, 360, ((MusicAdapter.ItemViewHolder) holder).thumbView.getWidth() / 2, ((MusicAdapter.ItemViewHolder) holder).thumbView.getHeight() / 2);
                spinAnimation.setInterpolator(new LinearInterpolator());
                spinAnimation.setDuration(3000);
                spinAnimation.setRepeatCount(Animation.INFINITE);
                spinAnimation.setRepeatMode(Animation.RESTART);
            }
            ((MusicAdapter.ItemViewHolder) holder).thumbView.startAnimation(spinAnimation);
        }
        ((MusicAdapter.ItemViewHolder) holder).playStateView.setVisibility(View.VISIBLE);
    }
}
