/*
 * Builds an animator that changes a list item's height from its current measured height to its
 * natural height. The item is measured at most as wide as its parent and with no height limit. The
 * holder is kept from recycling while the animation runs. When it ends, the layout params go back
 * to match-parent width and wrap-content height, so later layout is not pinned to the last
 * animated value.
 */
package com.media.editor.material.audio.music_new.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ExpandAnimator {

    public static Animator createExpandAnimator(RecyclerView.ViewHolder holder) {
        // An item that is not attached to a parent gives null instead of an animator, and callers
        // must then change visibility directly.
        View view = (View) holder.itemView.getParent();
        if (view == null) return null;
        int start = holder.itemView.getMeasuredHeight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Re-measuring with no height limit gives the content's natural height. For example, a row
        // measured at 60 px whose expanded content needs 120 px animates from 60 to 120.
        holder.itemView.measure(widthSpec, heightSpec);

        int end = holder.itemView.getMeasuredHeight();
        Animator animator = HeightAnimator.createHeightAnimator(holder.itemView, start, end);
        animator.addListener(new RecyclableListener(holder));
        animator.addListener(new SizeResetListener(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return animator;
    }

    /**
     * Turns recycling off on start and back on at cancel or end, so the holder is not rebound to
     * another item mid-animation.
     */
    public static class RecyclableListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public RecyclableListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }


        @Override
        public void onAnimationStart(Animator animation) {
            holder.setIsRecyclable(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            holder.setIsRecyclable(true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            holder.setIsRecyclable(true);
        }
    }

    /**
     * Applies the given width and height only when the animation ends; a cancelled animation
     * leaves the last animated size in place.
     */
    public static class SizeResetListener extends AnimatorListenerAdapter {
        private final View view;
        private final int width;
        private final int height;

        public SizeResetListener(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
