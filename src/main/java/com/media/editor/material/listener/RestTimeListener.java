/*
 * A CreditListener that receives the remaining-time bean, or a failure code and message.
 */
package com.media.editor.material.listener;

import com.media.editor.homepage.bean.XFRestTimeBean;

/**
 * 语音转写剩余时长查询结果
 */
public interface RestTimeListener extends CreditListener {

    void onRestTimeResult(XFRestTimeBean bean);

    void onRestTimeFailure(int code, String msg);
}
