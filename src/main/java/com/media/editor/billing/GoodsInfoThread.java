/*
 * Thread that queries SKU details for a list of ids using the application context, so it needs no
 * activity. Results reach the caller through GoodsInfoCallback, which reads callback from this
 * thread.
 */
package com.media.editor.billing;

import app.bootstrap.AppInitializer;

import java.util.List;

class GoodsInfoThread extends Thread {
    final GooglePlayManagerImpl manager;
    final List skus;
    final PurchaseCallback callback;

    GoodsInfoThread(GooglePlayManagerImpl manager, List skus, PurchaseCallback callback) {
        this.manager = manager;
        this.skus = skus;
        this.callback = callback;
    }

    @Override
    public void run() {
        GooglePlayManagerHelper querier = new GooglePlayManagerHelper(AppInitializer.getApplication(), 2);
        querier.querySkuDetails(skus, new GoodsInfoCallback(this));
    }
}
