/*
 * Handles the result of a purchases query made before buying. If the list holds a purchase in
 * state 1, that purchase goes to the server through GooglePlayManagerHelper.postPurchaseInfo and
 * BuyGoodsRecoverCallback takes over. In every other case GooglePlayManagerImpl.buyGoodsNext
 * starts a fresh purchase for goodsId with the same activity and callback.
 */
package com.media.editor.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.badlogic.utils.Logger2;

import java.util.List;

class BuyGoodsPurchaseQueryCallback implements PurchaseCallback {
    final GooglePlayManagerImpl manager;
    final Activity activity;
    final String goodsId;
    final PurchaseCallback callback;
    final GooglePlayManagerHelper purchaseHelper;

    BuyGoodsPurchaseQueryCallback(GooglePlayManagerImpl manager, Activity activity, String goodsId, PurchaseCallback callback, GooglePlayManagerHelper purchaseHelper) {
        this.manager = manager;
        this.activity = activity;
        this.goodsId = goodsId;
        this.callback = callback;
        this.purchaseHelper = purchaseHelper;
    }

    @Override
    public void onResult(Object... objects) {
        Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-buyGoods-queryPurchases-ParameterRunnable-01>");
        List<Purchase> list_purchase = null;
        try {
            // A missing argument or a non-list first argument throws here and is caught, which
            // leaves the list null, so the code falls through to a fresh purchase.
            list_purchase = (List<Purchase>) objects[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list_purchase != null && list_purchase.size() > 0) {
            Purchase purchase = null;
            // Only the first purchased entry is used; any later ones are ignored.
            for (int i = 0; i < list_purchase.size(); i++) {
                int purchaseState = list_purchase.get(i).getPurchaseState();
                // purchase state 1 is PURCHASED
                if (purchaseState == 1) {
                    purchase = list_purchase.get(i);
                    break;
                }
            }
            if (purchase == null) {
                manager.buyGoodsNext(activity, goodsId, callback);
            } else {
                Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-buyGoods-queryPurchases-ParameterRunnable-04>");
                // Passing this lets the recover callback reach activity, goodsId and callback, so
                // it can still fall back to buyGoodsNext if the server call fails.
                purchaseHelper.postPurchaseInfo(purchase, new BuyGoodsRecoverCallback(this));
            }
        } else {
            manager.buyGoodsNext(activity, goodsId, callback);
        }


    }
}
