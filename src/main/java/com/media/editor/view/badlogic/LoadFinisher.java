/*
 * Runnable that ends a load-more on an SSmartRefreshLayout. It acts only while the layout is in
 * the Loading state. It asks the footer to finish, moves the layout to LoadFinish and tells the
 * finish listener. It then either resets the layout or animates its offset back to zero, and
 * fromUser is passed unchanged to both the footer and the listener.
 */
package com.media.editor.view.badlogic;

import android.animation.ValueAnimator;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

class LoadFinisher implements Runnable {
    final SSmartRefreshLayout layout;
    final boolean fromUser;

    LoadFinisher(SSmartRefreshLayout layout, boolean selfCall) {
        this.layout = layout;
        fromUser = selfCall;
    }

    @Override
    public void run() {
        SSmartRefreshLayout smartRefreshLayout = this.layout;
        RefreshState refreshState = smartRefreshLayout.state;
        if (refreshState == RefreshState.Loading) {
            RefreshInternal footer = smartRefreshLayout.refreshFooter;
            // Without a footer, kernel or content there is nothing to animate, so the layout is
            // reset at once.
            if (footer == null || smartRefreshLayout.refreshKernel == null || smartRefreshLayout.refreshContent == null) {
                this.layout.resetStatus();
                return;
            }
            int size = footer.onFinish(smartRefreshLayout, fromUser);
            // Integer.MAX_VALUE from onFinish stops the whole run here, leaving the state at
            // Loading and notifying no listener.
            if (size == Integer.MAX_VALUE) {
                return;
            }
            this.layout.setState(RefreshState.LoadFinish);
            SSmartRefreshLayout smartRefreshLayout2 = this.layout;
            // The update listener is obtained before the offset animation exists, and it is
            // attached below only when both are non-null.
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = smartRefreshLayout2.refreshContent.a(smartRefreshLayout2.refreshKernel, smartRefreshLayout2.footerHeight, size, smartRefreshLayout2.reboundDuration);
            SSmartRefreshLayout smartRefreshLayout3 = this.layout;
            OnMultiPurposeListener refreshFinishListener = smartRefreshLayout3.finishListener;
            if (refreshFinishListener != null) {
                refreshFinishListener.onFooterFinish(smartRefreshLayout3.refreshFooter, fromUser);
            }
            SSmartRefreshLayout smartRefreshLayout4 = this.layout;
            // Offset 0 means the layout already rests, so it resets without animating; a non-zero
            // offset, with onFinish returning 300 for example, becomes animateOffset(0, 300).
            if (smartRefreshLayout4.offset == 0) {
                smartRefreshLayout4.resetStatus();
                return;
            }
            ValueAnimator valueAnimator = smartRefreshLayout4.animateOffset(0, size);
            if (animatorUpdateListener != null && valueAnimator != null) {
                valueAnimator.addUpdateListener(animatorUpdateListener);
            }
        }
    }
}
