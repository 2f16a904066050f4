/*
 * Handles the server reply to a redeem-code request for a VipFragment. All work is posted to the
 * fragment's animHandler so that views are touched on that handler's thread. A reply whose overdue
 * is not 1 marks the user as a buyer, while overdue 1, a JSON error or a request failure counts as
 * a failure; every path hides the progress dialog first.
 */
package com.media.editor.vip;

import android.os.Handler;
import android.view.View;

import com.media.editor.R;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.helper.ProgressDialogHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RedeemCallback extends HttpCallback {
    final VipFragment owner;
    final String redeemCode;

    RedeemCallback(VipFragment vf, String str) {
        this.owner = vf;
        this.redeemCode = str;
    }

    public void onResponse(String result) {
        final String value = result;
        Handler handler = this.owner.animHandler;
        handler.post(new Runnable() {
            public void run() {
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                try {
                    JSONObject jSONObject = new JSONObject(value);
                    // A missing overdue field defaults to 1, so an incomplete reply is treated as
                    // expired; a missing expire_time becomes 0.
                    int overdue = jSONObject.optInt("overdue", 1);
                    long expire_time = jSONObject.optLong("expire_time", 0);
                    if (overdue != 1) {
                        GooglePlayManager.getInstance().setBuyerBySelfServer(true);
                        EventLogger.logEvent(owner.getContext(), "ve_setting_redeem_success");
                    } else {
                        // Only rejected codes are recorded here; successful codes are not added.
                        owner.redeemedCodes.add(redeemCode);
                        GooglePlayManager.getInstance().setBuyerBySelfServer(false);
                        EventLogger.logEvent(owner.getContext(), "ve_setting_redeem_fail");
                    }
                    // Runs for both outcomes, so a rejected code still overwrites the stored
                    // expiry, for example with 0 when the field is absent.
                    GooglePlayManager.getInstance().setExpireTime(expire_time);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AssetUtils.getString(R.string.redeem_fail_toast));
                    EventLogger.logEvent(owner.getContext(), "ve_setting_redeem_fail");
                }
                // These steps run even after a JSON error; the redeem button is hidden once isVip2
                // reports true after the state update.
                owner.updateVipState();
                owner.redeemDialog.dismiss();
                owner.redeemCodeBtn.setVisibility(VipManager.getInstance().isVip2() ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void onFailure(int statusCode, String reason) {
        Handler handler = this.owner.animHandler;
        handler.post(new Runnable() {
            public void run() {
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                // Unlike a JSON error, a request failure records the code but leaves the dialog
                // open and the VIP state untouched.
                owner.redeemedCodes.add(redeemCode);
                ToastUtils.showToast(AssetUtils.getString(R.string.redeem_fail_toast));
                EventLogger.logEvent(owner.getContext(), "ve_setting_redeem_fail");
            }
        });
    }
}
