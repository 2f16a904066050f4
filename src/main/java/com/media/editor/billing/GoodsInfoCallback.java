/*
 * Forwards the SKU details from the query to the GoodsInfoThread caller, then sends
 * "getGoodsInfor" through PurchaseRouter.
 */
package com.media.editor.billing;

import com.android.billingclient.api.SkuDetails;

import app.settings.PurchaseRouter;

import java.util.List;

class GoodsInfoCallback implements PurchaseCallback {
    final GoodsInfoThread owner;

    GoodsInfoCallback(GoodsInfoThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object... objects) {
        try {
            List<SkuDetails> list = (List<SkuDetails>) objects[0];
            // A failed cast or a null caller callback throws and is caught, so the notification
            // below is still sent.
            owner.callback.onResult(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchaseRouter.notifyMessage("getGoodsInfor");
    }
}
