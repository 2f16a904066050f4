/*
 * Receives the subscription SKU details that QuerySkuDetailsRunnable requested, passes the list to
 * that runnable's callback, and then logs each entry. It handles product details such as price and
 * title, not owned purchases.
 */
package com.media.editor.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.utils.Logger2;

import java.util.List;

class QueryPurchasesListener implements SkuDetailsResponseListener
{
    final QuerySkuDetailsRunnable parent;

    QueryPurchasesListener(QuerySkuDetailsRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
    {
        if (billingResult != null)
        {
            Logger2.i("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-getResponseCode()->" + billingResult.getResponseCode() + "-getDebugMessage()->" + billingResult.getDebugMessage());
        }
        // The list goes to the callback unchanged even on error, so callers may receive null or an
        // empty list.
        if (parent.callback != null)
        {
            parent.callback.onResult(skuDetailsList);
        }

        // This loop only logs, and a null or empty list skips it.
        if (skuDetailsList != null && skuDetailsList.size() > 0)
        {
            int i = 0;
            for (SkuDetails skuDetails : skuDetailsList)
            {
                Logger2.e("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-queryPurchases-index->" + i
                        + "-getSku()->" + skuDetails.getSku() + "-getPrice()->" + skuDetails.getPrice()
                        + "-getTitle()->" + skuDetails.getTitle()
                );
                i++;
            }
        }
    }
}
