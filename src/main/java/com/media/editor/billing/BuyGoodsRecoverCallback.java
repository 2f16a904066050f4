/*
 * Receives the server's answer for an existing purchase found before buying. A failure falls back
 * to starting a normal purchase. A response is posted to the manager's handler, where
 * PurchaseConsumeRunnable applies it and reports success to the caller.
 */
package com.media.editor.billing;

import com.badlogic.utils.Logger2;
import com.media.editor.http.HttpCallback;

class BuyGoodsRecoverCallback extends HttpCallback {
    final BuyGoodsPurchaseQueryCallback buyContext;

    BuyGoodsRecoverCallback(BuyGoodsPurchaseQueryCallback buyContext) {
        this.buyContext = buyContext;
    }

    @Override
    public void onFailure(int i, String errMsg) {
        Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-recoverBuyGoods-onFailure-code->" + i + "-errMsg->" + errMsg);
        buyContext.manager.buyGoodsNext(buyContext.activity, buyContext.goodsId, buyContext.callback);
    }

    @Override
    public void onResponse(String response) {
        Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-recoverBuyGoods-response->" + response);
        buyContext.manager.handler.post(new PurchaseConsumeRunnable(this, response));
    }
}
