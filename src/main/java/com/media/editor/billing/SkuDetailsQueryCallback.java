/*
 * Handles the SKU details lookup started by SkuQueryThread. With at least one result it launches
 * the purchase flow for the first SkuDetails, using the same querier and the thread's activity and
 * callback. With no results it treats the first argument as an error string and posts
 * BuyGoodsNextToastRunnable to the manager's handler.
 */
package com.media.editor.billing;

import com.android.billingclient.api.SkuDetails;
import com.badlogic.utils.Logger2;

import java.util.List;

class SkuDetailsQueryCallback implements PurchaseCallback {
    final SkuQueryThread owner;
    final GooglePlayManagerHelper querier;

    SkuDetailsQueryCallback(SkuQueryThread owner, GooglePlayManagerHelper querier) {
        this.owner = owner;
        this.querier = querier;
    }

    @Override
    public void onResult(Object... objects) {
        // The outer catch keeps exceptions thrown by buyGoods or by the handler post from escaping
        // this callback.
        try {
            Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-buyGoodsNext-querySkuDetailsAsync-ParameterRunnable-01-objects->" + objects);
            List<SkuDetails> list_skuDetails = null;
            try {
                list_skuDetails = (List<SkuDetails>) objects[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list_skuDetails != null && list_skuDetails.size() > 0) {
                querier.buyGoods(owner.activity, list_skuDetails.get(0), owner.callback);
            } else {
                String back_str_final = null;
                try {
                    // If objects[0] is an empty list rather than a string, the cast fails and
                    // back_str_final stays null, so the toast runnable only sends its
                    // notification.
                    back_str_final = (String) objects[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-buyGoodsNext-querySkuDetailsAsync-ParameterRunnable-02-back_str_final->" + back_str_final);
                owner.manager.handler.post(new BuyGoodsNextToastRunnable(this, back_str_final));
            }
            Logger2.d("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-buyGoodsNext-querySkuDetailsAsync-ParameterRunnable-99->");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
