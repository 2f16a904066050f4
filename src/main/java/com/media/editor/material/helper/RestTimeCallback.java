/*
 * Receives the user's remaining voice transfer time and hands it to TransferDurationHelper,
 * together with the start time captured at construction. Both callbacks act only while the
 * helper's host fragment still has an activity and a context, and they hide the progress dialog
 * first. While the fragment is alive, a missing result or a failure ends in notifyCallback(false).
 */
package com.media.editor.material.helper;

import com.badlogic.utils.Logger2;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.homepage.bean.XFRestTimeBean;
import com.media.editor.material.listener.RestTimeListener;

// 返回当前用户语音转写剩余时长后，之后判断用户剩余语音转写时长是否满足此次的转写
class RestTimeCallback implements RestTimeListener {
    final long startTime;
    final TransferDurationHelper owner;

    RestTimeCallback(TransferDurationHelper helper, long startTime) {
        this.owner = helper;
        this.startTime = startTime;
    }

    @Override // com.media.editor.material.listener.RestTimeListener
    public void onRestTimeResult(XFRestTimeBean xFRestTimeBean) {
        if (this.owner.hostFragment != null && this.owner.hostFragment.getActivity() != null && this.owner.hostFragment.getContext() != null) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            if (xFRestTimeBean == null) {
                Logger2.e("mtest", "语音转写剩余时长请求用户信息失败");
                this.owner.notifyCallback(false);
                return;
            }
            // remainingDuration keeps the value as received; only the value passed to
            // checkRemainingTime is scaled, and the 1000L factor makes the product a long, e.g. 90
            // becomes 90000.
            this.owner.remainingDuration = xFRestTimeBean.resttime;
            if (xFRestTimeBean.active == 1) {
                this.owner.checkRemainingTime(this.startTime, xFRestTimeBean.resttime * 1000L);
            } else {
                this.owner.checkRemainingTime(this.startTime, xFRestTimeBean.resttime * 1000L);
            }
        } else {
            this.owner.notifyCallback(false);
        }
    }

    @Override // com.media.editor.material.listener.RestTimeListener
    public void onRestTimeFailure(int code, String msg) {
        // When the fragment is gone the failure is ignored: the dialog is not hidden and
        // notifyCallback is not called.
        if (this.owner.hostFragment != null && this.owner.hostFragment.getActivity() != null && this.owner.hostFragment.getContext() != null) {
            ProgressDialogHelper.getInstance().hideDialogInChildThread();
            this.owner.notifyCallback(false);
        }
    }
}
