/*
 * One-shot layout callback: after the child's next global layout it refreshes clip data for
 * whichever child the gesture listener has selected, refreshes this child's layout params, then
 * unregisters itself.
 */
package com.media.editor.view;

import android.view.ViewTreeObserver;

class ChildViewLayoutListener  implements ViewTreeObserver.OnGlobalLayoutListener {
    final SubtitleView.BaseChildView childView;

    ChildViewLayoutListener(SubtitleView.BaseChildView childView) {
        this.childView = childView;
    }

    @Override
    public void onGlobalLayout() {

        //刷新裁剪数据和布局参数
        childView.subtitleView.pipGestureListener.dealClipData(true, 0, 0, 0, 0);
        childView.refreshLayoutParams();

        childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
