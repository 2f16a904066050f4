/*
 * Delivers a completed purchase to the pending buy callback on the main thread, using the first
 * purchase's fields that onPurchasesUpdated extracted.
 */
package com.media.editor.billing;

class PurchaseResultRunnable implements Runnable
{
        final GooglePlayManagerHelper helper;
        final String sku;
        final String purchaseToken;
        final String orderId;
        final String developerPayload;
        final String  purchaseTime;

        PurchaseResultRunnable(GooglePlayManagerHelper helper,String sku,String purchaseToken
        ,String orderId
        ,String developerPayload
        ,String purchaseTime)
        {
            this.helper = helper;
            this.sku = sku;
            this.purchaseToken = purchaseToken;
            this.orderId = orderId;
            this.developerPayload = developerPayload;
            this.purchaseTime = purchaseTime;

        }

        @Override
        public void run()
        {
            // The static callback is read at run time, so the result goes to whichever callback is
            // current, and is dropped if there is none.
            if (GooglePlayManagerHelper.buyGoodsCallback != null)
            {
                // The arguments are, in order: true, SKU, token, order id, developer payload and
                // purchase time text.
                GooglePlayManagerHelper.buyGoodsCallback.onResult(true,sku,purchaseToken,orderId,developerPayload,purchaseTime);
            }
        }
}
