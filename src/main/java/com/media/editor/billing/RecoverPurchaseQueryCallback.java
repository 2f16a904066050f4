/*
 * Handles the purchases query made for a restore. A purchase in state 1 is sent to the server with
 * RecoverBuyGoodsCallback, which later reports to callback. Otherwise the Restore_fail tip is
 * shown and a router notification is sent, and callback is not called on these paths.
 */
package com.media.editor.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.media.supplement.R;

import app.settings.PurchaseRouter;

import java.util.List;

class RecoverPurchaseQueryCallback implements PurchaseCallback {
    final GooglePlayManagerImpl manager;
    final Activity activity;
    final GooglePlayManagerHelper helper;
    final PurchaseCallback callback;


    RecoverPurchaseQueryCallback(GooglePlayManagerImpl manager, Activity activity, GooglePlayManagerHelper helper, PurchaseCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResult(Object... objects) {
        List<Purchase> list_purchase = null;
        try {
            // A missing argument or a non-list value throws and is caught, which leaves the list
            // null and takes the empty branch.
            list_purchase = (List<Purchase>) objects[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list_purchase != null && list_purchase.size() > 0) {
            Purchase purchase = null;
            for (int i = 0; i < list_purchase.size(); i++) {
                int purchaseState = list_purchase.get(i).getPurchaseState();
                // purchase state 1 is PURCHASED
                if (purchaseState == 1) {
                    purchase = list_purchase.get(i);
                    break;
                }
            }
            if (purchase == null) {
                // A non-empty list with no purchased entry ends with the notification
                // "recoverBuyGoods-02".
                PurchaseRouter.showTip(activity.getResources().getString(R.string.Restore_fail));
                PurchaseRouter.notifyMessage("recoverBuyGoods-02");
            } else {
                helper.postPurchaseInfo(purchase, new RecoverBuyGoodsCallback(this));
            }
        } else {
            PurchaseRouter.showTip(activity.getResources().getString(R.string.Restore_fail));
            String back_str_final = null;
            try {
                // On an empty result the first argument may carry an error string instead. An
                // empty list fails this cast and is caught, so only the generic tip is shown.
                back_str_final = (String) objects[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (back_str_final != null && back_str_final.length() > 0) {
                PurchaseRouter.showTip(back_str_final);
            }
            PurchaseRouter.notifyMessage("recoverBuyGoods-01");
        }
    }
}
