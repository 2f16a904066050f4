/*
 * Thread that looks up SKU details for a single goodsId and hands them, with its own querier, to
 * SkuDetailsQueryCallback, which launches the purchase. Calling start rather than run keeps the
 * lookup off the caller's thread.
 */
package com.media.editor.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class SkuQueryThread extends Thread {
    final GooglePlayManagerImpl manager;
    final String goodsId;
    final Activity activity;
    final PurchaseCallback callback;

    SkuQueryThread(GooglePlayManagerImpl manager, String goodsId, Activity activity, PurchaseCallback callback) {
        this.manager = manager;
        this.goodsId = goodsId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> skuList = new ArrayList<>();
        skuList.add(goodsId);


        GooglePlayManagerHelper querier = new GooglePlayManagerHelper(activity, 2);

        querier.querySkuDetails(skuList, new SkuDetailsQueryCallback(this, querier));
    }
}
