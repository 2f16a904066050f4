/*
 * Runs on the manager's handler after the server accepts a purchase found before buying. It
 * notifies the router, passes the server response to postVipBuyInfo, and reports true to the
 * caller's callback if one was given.
 */
package com.media.editor.billing;

import app.settings.PurchaseRouter;

class PurchaseConsumeRunnable implements Runnable {
    final BuyGoodsRecoverCallback owner;
    final String response;

    PurchaseConsumeRunnable(BuyGoodsRecoverCallback owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        PurchaseRouter.notifyMessage("buyGoods-01");
        owner.buyContext.manager.postVipBuyInfo(response);
        PurchaseCallback callback = owner.buyContext.callback;
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
