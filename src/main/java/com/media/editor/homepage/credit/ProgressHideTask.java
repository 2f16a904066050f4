/*
 * Carries one request result from CreditProfileNetHelper to its listeners as a Runnable, with the
 * four values fixed at construction. The owner's listener fields are read only when run executes,
 * so the listeners called are whichever ones are set at that moment.
 */
package com.media.editor.homepage.credit;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.media.editor.homepage.bean.XFRestTimeBean;
import com.media.editor.material.listener.CreditListener;
import com.media.editor.material.listener.ReportDurationListener;
import com.media.editor.material.listener.RestTimeListener;

/**
 * Posted by CreditProfileNetHelper.showResult. It hides the bar, if one was passed, and then
 * forwards position and text to the owner's listeners: the credit listener gets the answer's data
 * when position is 0, else the error.
 */
class ProgressHideTask implements Runnable {
    final ProgressBar progressBar;
    final int position;
    final String text;
    final CreditProfileNetHelper owner;

    ProgressHideTask(CreditProfileNetHelper owner, ProgressBar progressBar, int position, String text) {
        this.owner = owner;
        this.progressBar = progressBar;
        this.position = position;
        this.text = text;
    }

    @Override
    public void run() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // responseListener receives every result, success or failure, before the credit listener
        // does.
        if (owner.responseListener != null) {
            owner.responseListener.onResult(position, text);
        }
        CreditListener listener = owner.creditListener;
        // The runtime type decides the callback. RestTimeListener is checked first, so a listener
        // implementing both interfaces gets only the rest-time calls, and a listener of any other
        // type gets nothing.
        if (listener instanceof RestTimeListener) {
            // Position 0 means text is the response body, which is parsed with fastjson; -1 (no
            // network) and any other code go to the failure callback with the message.
            if (position == 0) {
                ((RestTimeListener) listener).onRestTimeResult(JSON.parseObject(text, XFRestTimeBean.class));
            } else {
                ((RestTimeListener) listener).onRestTimeFailure(position, text);
            }
        } else if (listener instanceof ReportDurationListener) {
            if (position == 0) {
                ((ReportDurationListener) listener).onSuccess();
            } else {
                ((ReportDurationListener) listener).onError(position, text);
            }
        }
    }
}
