/*
 * Receives the Play Billing result of a purchase acknowledgement request and takes no action on
 * it, whether the request succeeded or failed.
 */
package com.media.editor.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener
{
    final GooglePlayManagerHelper helper;

    AcknowledgeListener(GooglePlayManagerHelper helper)
    {

        this.helper = helper;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult har)
    {
        // 确认结果不做处理
    }
}
