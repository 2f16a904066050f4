/*
 * Reads the subscriptions the user owns from the shared billing client once the connection is
 * ready. Owned purchases are acknowledged and checked for buyer state before the list goes to the
 * optional callback and is logged. If subscriptions are unsupported or the query fails, a tip is
 * shown on the main thread and the callback is not called.
 */
package com.media.editor.billing;

import com.android.billingclient.api.Purchase;
import com.badlogic.utils.Logger2;

class QueryPurchasesRunnable implements Runnable
{
        final GooglePlayManagerHelper helper;
        final PurchaseCallback callback;

        QueryPurchasesRunnable(GooglePlayManagerHelper helper, PurchaseCallback callback)
        {

            this.helper = helper;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            // The device must support subscriptions; otherwise no query is attempted.
            if (helper.areSubscriptionsSupported())
            {
                Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-run-areSubscriptionsSupported-yes->");
                // This is a synchronous call that returns the subscription purchases directly.
                Purchase.PurchasesResult subscriptionResult = GooglePlayManagerHelper.billingClient.queryPurchases(GooglePlayManagerImpl.SUBS_TYPE);
                // Code 0 is OK; a null result or any other code goes to the failure tip.
                if (subscriptionResult != null && subscriptionResult.getResponseCode() == 0)
                {
                    Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-run-areSubscriptionsSupported-subscriptionResult.getResponseCode()-OK->");
                    //获取购买到的商品列表
                    Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-run-areSubscriptionsSupported-subscriptionResult.getPurchasesList().size->" + subscriptionResult.getPurchasesList().size());
                    // Acknowledgement comes before updateBuyerState, which counts only entries
                    // already marked acknowledged.
                    helper.acknowledgePurchases(subscriptionResult.getPurchasesList());
                    helper.updateBuyerState(subscriptionResult.getPurchasesList());
                    if (callback != null)
                    {
                        callback.onResult(subscriptionResult.getPurchasesList());
                    }
                    helper.logPurchases(subscriptionResult.getPurchasesList(), "191022p-GooglePlayManagerHelper-queryPurchases");
                }
                else
                {
                    // The trailing numbers tell the failure paths apart: 1 for a failed query and
                    // 2 for unsupported subscriptions.
                    helper.showToast( "Google service is unavailable 1");
                    Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-run-areSubscriptionsSupported-subscriptionResult.getResponseCode()-no->");
                }
            }
            else
            {
                helper.showToast( "Google service is unavailable 2");
                Logger2.d("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-run-areSubscriptionsSupported-no->");
            }
        }
}
