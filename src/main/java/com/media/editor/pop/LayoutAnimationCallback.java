/*
 * Animation listener that PositionHelper.runLayoutAnimation attaches to a RecyclerView's layout
 * animation. Start and repeat are only logged, while the end runs up to two follow-up actions in a
 * fixed order.
 */
package com.media.editor.pop;

import android.view.animation.Animation;

import com.badlogic.utils.Logger2;

final class LayoutAnimationCallback implements Animation.AnimationListener {
    final Runnable endAction;

    final Runnable extraEndAction;

    LayoutAnimationCallback(Runnable endAction, Runnable extraEndAction) {
        this.endAction = endAction;
        this.extraEndAction = extraEndAction;
    }

    public void onAnimationStart(Animation animation) {
        Logger2.i("pop02", "PositionHelper-playLayoutAnimation-onAnimationStart->");
    }

    /**
     * Runs endAction before extraEndAction. Either may be null and is then skipped, so a caller
     * can chain a second step after the first one.
     */
    public void onAnimationEnd(Animation animation) {
        Logger2.i("pop02", "PositionHelper-playLayoutAnimation-onAnimationEnd->");
        if (this.endAction != null) {
            this.endAction.run();
        }
        if (this.extraEndAction != null) {
            this.extraEndAction.run();
        }
    }

    public void onAnimationRepeat(Animation animation) {
        Logger2.i("pop02", "PositionHelper-playLayoutAnimation-onAnimationRepeat->");
    }
}
