/*
 * Handles messages on the given looper for the edit fragment. Code 10000 carries a MediaSelection
 * that is passed on to dealAddRes; code 10002 shows a parse failure toast.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.editor.R;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.ToastUtils;

class TimelineHandler extends Handler {
    final EditFragment fragment;
    TimelineHandler(EditFragment f, Looper l) {
        super(l);
        fragment = f;
    }
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000://添加素材
                // obj must be a MediaSelection or the cast throws.
                EditFragment.MediaSelection ms = (EditFragment.MediaSelection) msg.obj;
                fragment.dealAddRes(ms);
                break;
            case 10002:
                ToastUtils.showToast(AssetUtils.getString(R.string.data_error_parse_fail));
                break;
        }
        // Every code, handled or not, is also passed to the base Handler.
        super.handleMessage(msg);
    }
}
