/*
 * Asks the shared billing client for details of the given SKUs, always as subscriptions. The
 * asynchronous answer goes to QueryPurchasesListener, which reads this runnable's callback.
 */
package com.media.editor.billing;

import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

class QuerySkuDetailsRunnable implements Runnable
{
        final GooglePlayManagerHelper helper;
        /**
         * This is a raw List that holds the SKU id strings given to querySkuDetails.
         */
        final List skus;
        final PurchaseCallback callback;

        QuerySkuDetailsRunnable(GooglePlayManagerHelper helper, List skus, PurchaseCallback callback)
        {

            this.helper = helper;
            this.skus = skus;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            SkuDetailsParams.Builder p = SkuDetailsParams.newBuilder();
            p.setSkusList(skus).setType(GooglePlayManagerImpl.SUBS_TYPE);
            GooglePlayManagerHelper.billingClient.querySkuDetailsAsync(p.build(), new QueryPurchasesListener(this));
        }
}
