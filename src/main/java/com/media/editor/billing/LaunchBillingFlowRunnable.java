/*
 * Launches the Play purchase screen for one SKU; GooglePlayManagerHelper.buyGoods queues it to run
 * once the shared billing client is connected. The purchase outcome is not returned here: it
 * arrives later in GooglePlayManagerHelper.onPurchasesUpdated, which uses the static buy callback.
 */
package com.media.editor.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.badlogic.utils.Logger2;

class LaunchBillingFlowRunnable implements Runnable
{
        final GooglePlayManagerHelper helper;
        final SkuDetails skuDetails;
        final Activity activity;

        LaunchBillingFlowRunnable(GooglePlayManagerHelper helper, SkuDetails skuDetails, Activity activity)
        {

            this.helper = helper;
            this.skuDetails = skuDetails;
            this.activity = activity;
        }

        @Override
        public void run()
        {
            // With null skuDetails, nothing is launched.
            if (skuDetails != null)
            {
                Logger2.i("GooglePlayManagerHelper",
                        "191022p-GooglePlayManagerHelper-buyGoods-getPrice()->"
                                + skuDetails.getPrice() + "-getSku()->" + skuDetails.getSku());
                BillingFlowParams bbfParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // This uses the static client, and the returned result is only logged here.
                BillingResult responseCode = GooglePlayManagerHelper.billingClient.launchBillingFlow(activity, bbfParams);

                if (responseCode != null)
                {
                    Logger2.i("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-buyGoods-getResponseCode()->" + responseCode.getResponseCode() + "-getDebugMessage()->" + responseCode.getDebugMessage());
                }
            }
        }
}
