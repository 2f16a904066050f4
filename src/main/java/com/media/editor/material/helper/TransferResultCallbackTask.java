/*
 * Runnable that, when run, passes the captured result list as is to the transfer result callback's
 * onResult. A null callback means nothing happens, and a null list is passed on unchanged.
 */
package com.media.editor.material.helper;

import com.media.editor.xunfei.transfer.TransferResultCallback;

import java.util.ArrayList;

//讯飞语言转字幕 ： 识别完成，回调结果
 class TransferResultCallbackTask implements Runnable {
     final TransferResultCallback callback;
     final ArrayList resultList;
	 final BatchSubtitleHelper owner;

	 TransferResultCallbackTask(BatchSubtitleHelper owner, TransferResultCallback callback, ArrayList resultList) {
		this.owner = owner;
		this.callback = callback;
        this.resultList = resultList;
    }

     @Override
    public void run() {
        if (callback != null) {
            callback.onResult(resultList);
        }
    }
}
