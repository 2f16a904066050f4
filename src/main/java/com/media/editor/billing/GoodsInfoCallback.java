package com.media.editor.billing;

import com.android.billingclient.api.SkuDetails;

import app.settings.PurchaseRouter;

import java.util.List;

/**
 * Passes the SKU details list to the caller. When the billing client cannot connect, the setup
 * answers with its message instead of a list: the service is unavailable, the caller is not told
 * and keeps its own prices. The notify message (closing the loading dialog) is always sent.
 */
class GoodsInfoCallback implements PurchaseCallback {
    final GoodsInfoThread owner;

    GoodsInfoCallback(GoodsInfoThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object... objects) {
        if (objects.length > 0 && objects[0] instanceof List) {
            List<SkuDetails> list = (List<SkuDetails>) objects[0];
            owner.callback.onResult(list);
        }
        PurchaseRouter.notifyMessage("getGoodsInfor");
    }
}
