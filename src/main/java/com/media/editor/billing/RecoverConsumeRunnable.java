/*
 * Applies a successful restore on the manager's handler. It sends "recoverBuyGoods-03", passes the
 * server text to postVipBuyInfo, then reports true to the restore caller's callback when there is
 * one.
 */
package com.media.editor.billing;

import app.settings.PurchaseRouter;

class RecoverConsumeRunnable implements Runnable {
    final RecoverBuyGoodsCallback owner;
    final String message;

    RecoverConsumeRunnable(RecoverBuyGoodsCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        PurchaseRouter.notifyMessage("recoverBuyGoods-03");
        owner.owner.manager.postVipBuyInfo(message);
        PurchaseCallback callback = owner.owner.callback;
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
