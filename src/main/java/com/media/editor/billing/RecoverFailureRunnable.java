/*
 * Reports a failed server restore on the manager's handler. It sends "recoverBuyGoods-04", then
 * passes false and the server error text to the restore caller's callback if it exists.
 */
package com.media.editor.billing;

import app.settings.PurchaseRouter;

class RecoverFailureRunnable implements Runnable {

    final RecoverBuyGoodsCallback owner;
    final String message;

    RecoverFailureRunnable(RecoverBuyGoodsCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        PurchaseRouter.notifyMessage("recoverBuyGoods-04");
        PurchaseCallback callback2 = owner.owner.callback;
        if (callback2 != null) {
            callback2.onResult(false, message);
        }
    }
}
