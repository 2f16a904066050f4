/*
 * Parses a VIP status JSON string, pushes the values into GooglePlayManagerImpl, then posts a
 * ToggleEvent through EventBusHelper. Missing fields fall back to defaults, so an empty object {}
 * marks the user as not a buyer, sets level 0 and both times to 0, and disables the toggle.
 */
package com.media.editor.billing;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.PurchaseRouter;
import com.media.editor.event.ToggleEvent;
import common.event.EventBusHelper;

class VipInfoParseRunnable implements Runnable {
    final GooglePlayManagerImpl vipManager;
    final String json_str;

    VipInfoParseRunnable(GooglePlayManagerImpl base, String json_str) {
        this.vipManager = base;
        this.json_str = json_str;
    }

    @Override
    public void run() {
        try {
            // Malformed JSON throws here, so nothing is set and no event is posted.
            JSONObject json = new JSONObject(json_str);
            int overdue = json.optInt("overdue", 1);
            int has_try = json.optInt("has_try", 0);
            PurchaseRouter.handleCode(has_try);
            int pay_type = json.optInt("pay_type", 0);
            long expire_time = json.optLong("expire_time", 0L);
            long pend_time = json.optLong("pend_time", 0L);
            // Any overdue value except 1 counts as a buyer. For {"overdue":0,"pay_type":2} the
            // manager gets buyer true and level 2, and the toggle is enabled.
            if (overdue != 1) {
                vipManager.setBuyerBySelfServer(true);
            } else {
                vipManager.setBuyerBySelfServer(false);
            }
            vipManager.setVipLevel(pay_type);
            vipManager.setLastSyncTime(expire_time);
            vipManager.setExpireTime(pend_time);
            ToggleEvent mToggleEvent = new ToggleEvent();
            mToggleEvent.enabled = (overdue == 1) ? false : true;
            EventBusHelper.post(mToggleEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
