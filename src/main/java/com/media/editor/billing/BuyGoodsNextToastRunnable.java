/*
 * Shows an optional error tip after a failed SKU details lookup, then always sends the
 * "buyGoodsNext-01" notification through PurchaseRouter, even when there is no tip text.
 */
package com.media.editor.billing;

import app.settings.PurchaseRouter;

class BuyGoodsNextToastRunnable implements Runnable {
    final SkuDetailsQueryCallback owner;
    final String backstr;

    BuyGoodsNextToastRunnable(SkuDetailsQueryCallback owner, String str) {
        this.owner = owner;
        this.backstr = str;
    }

    @Override
    public void run() {
        if (backstr != null && backstr.length() > 0) {
            PurchaseRouter.showTip(backstr);
        }

        PurchaseRouter.notifyMessage("buyGoodsNext-01");
    }


}
