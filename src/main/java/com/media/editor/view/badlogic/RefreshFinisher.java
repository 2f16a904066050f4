/*
 * Runnable that ends a pull-to-refresh on an SSmartRefreshLayout, acting only in the Refreshing
 * state. It asks the header to finish, sets RefreshFinish and notifies the finish listener, then
 * resets the layout or animates its offset to zero. Unlike LoadFinisher, only the header is
 * checked for null.
 */
package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

class RefreshFinisher implements Runnable {
    final SSmartRefreshLayout layout;
    final boolean fromUser;

    RefreshFinisher(SSmartRefreshLayout layout, boolean selfCall) {
        this.layout = layout;
        fromUser = selfCall;
    }

    @Override
    public void run() {
        SSmartRefreshLayout smartRefreshLayout = this.layout;
        RefreshState refreshState = smartRefreshLayout.state;
        if (refreshState == RefreshState.Refreshing) {
            RefreshInternal refreshHeader = smartRefreshLayout.refreshHeader;
            if (refreshHeader != null) {
                int size = refreshHeader.onFinish(smartRefreshLayout, fromUser);
                // The state changes and the listener is called even when onFinish returns
                // Integer.MAX_VALUE; that value only skips the reset and the animation below.
                this.layout.setState(RefreshState.RefreshFinish);
                SSmartRefreshLayout smartRefreshLayout2 = this.layout;
                OnMultiPurposeListener refreshFinishListener = smartRefreshLayout2.finishListener;
                if (refreshFinishListener != null) {
                    refreshFinishListener.onHeaderFinish(smartRefreshLayout2.refreshHeader, fromUser);
                }
                if (size < Integer.MAX_VALUE) {
                    SSmartRefreshLayout smartRefreshLayout3 = this.layout;
                    // At offset 0 nothing moves, so the layout resets; otherwise size is passed as
                    // the second argument of animateOffset.
                    if (smartRefreshLayout3.offset == 0) {
                        smartRefreshLayout3.resetStatus();
                        return;
                    }
                    smartRefreshLayout3.animateOffset(0, size);
                }
            } else {
                smartRefreshLayout.resetStatus();
            }
        }
    }
}
