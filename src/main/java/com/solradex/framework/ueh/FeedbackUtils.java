/*
 * Builds a crash report from device details and an error text and hands it to sendReq, with the
 * formatting done inside a task given to LibTaskController.run. Two format templates nest: the
 * device log object is built first and then placed unquoted into the outer payload along with the
 * type, device id and check sum.
 */
package com.solradex.framework.ueh;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.solradex.framework.util.tools.MD5Util;
import com.solradex.framework.util.tools.Utils;
import com.solradex.manager.LibTaskController;

import java.io.IOException;

import org.apache.http.entity.StringEntity;

public final class FeedbackUtils {
    /**
     * May be null; reportResult checks for that before calling onResult.
     */
    private FeedbackCallback mFeedbackCallback;
    /**
     * Every field goes inside JSON quotes, so the message text must have its special characters
     * replaced before it is formatted in.
     */
    private String LOG = "{\"device_name\":\"%s\", \"os_version\":\"%s\", \"app_version\" : \"%s\", \"message\": \"%s\"}";
    /**
     * error_log has no quotes around it, so the already formatted LOG object sits in the payload
     * as a nested object.
     */
    private String DATA_CONTENT = "{\"type\": %s, \"deviceid\": \"%s\", \"error_log\": %s, \"check_sum\":\"%s\"}";

    public FeedbackUtils(FeedbackCallback feedbackCallback) {
        this.mFeedbackCallback = feedbackCallback;
    }

    private void doSendCrash(Context context, String appVersion, ErrorLogConfig errorLogConfig, String content) {
        String deviceName = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        // Only the free-form content passes through replaceSpecialChar; the model and OS version
        // strings go into the template as they are.
        String message = Utils.replaceSpecialChar(content);
        String log = String.format(this.LOG, deviceName, osVersion, appVersion, message).toString();
        Logger2.d(this, "FeedbackUtils sendCrash log: %s", log);
        // The device id must be non-null and non-empty, because the check sum below takes
        // substring(length() - 1) of it.
        String deviceId = Utils.getM2(context);
        String md5 = MD5Util.md5LowerCase(deviceId);
        // check sum: sha1 of the device id's last character followed by its md5
        String checkSum = Utils.sha1(deviceId.substring(deviceId.length() - 1) + md5);
        // Falls back to a fixed type string when the config gives an empty or null type.
        String type = TextUtils.isEmpty(errorLogConfig.getErrorLogType()) ? "WukongTvLiving" : errorLogConfig.getErrorLogType();
        String dataContent = String.format(this.DATA_CONTENT, new Object[]{type, deviceId, log, checkSum}).toString();
        Logger2.d(this, "FeedbackUtils sendCrash data_content: %s", dataContent);
        this.sendReq(errorLogConfig.getCrashReportUrl(), dataContent);
    }

    private void reportResult(boolean z) {
        Logger2.i(this, "FeedbackUtils reportResult: %b", z);
        if (this.mFeedbackCallback != null) {
            this.mFeedbackCallback.onResult(z);
        }
    }

    private void sendReq(String url, String content) {
        // An empty URL or payload returns without sending anything.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            StringEntity stringEntity = new StringEntity(content);
        } catch (IOException e) {
            Logger2.e(this, "Robin FeedbackUtils error: %s", e);
            return;
        }
        throw null;
    }

    /**
     * The arguments are final so that the anonymous Runnable can capture them. The work runs
     * whenever LibTaskController.run executes the task, not during this call.
     */
    public void sendCrash(final Context context, final String appVersion, final ErrorLogConfig errorLogConfig, final String content) {
        LibTaskController.run(new Runnable(){

            @Override
            public void run() {
                FeedbackUtils.this.doSendCrash(context, appVersion, errorLogConfig, content);
            }
        });
    }

    public static interface FeedbackCallback {
        public void onResult(boolean success);
    }

}
