/*
 * Completes a connection attempt started by GooglePlayManagerHelper.startServiceConnection and
 * records the outcome in the helper's shared static connection flag. On success it runs the
 * deferred request runnable, so queued work proceeds. On failure or disconnect it reports to the
 * caller's PurchaseCallback instead.
 */
package com.media.editor.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.badlogic.utils.Logger2;
import com.media.editor.Course.ThreadNames;

class BillingSetupListener implements BillingClientStateListener
{
    final GooglePlayManagerHelper helper;
    final Runnable onSuccess;
    final PurchaseCallback callback;

    BillingSetupListener(GooglePlayManagerHelper helper, Runnable onSuccess, PurchaseCallback callback)
    {

        this.helper = helper;
        this.onSuccess = onSuccess;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
        Logger2.e("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-startServiceConnection-onBillingSetupFinished-ThreadName->" + ThreadNames.currentThreadName());
        if (billingResult != null)
        {
            Logger2.i("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-startServiceConnection-onBillingSetupFinished-getResponseCode()->" + billingResult.getResponseCode() + "-getDebugMessage()->" + billingResult.getDebugMessage());
        }
        // Response code 0 is the billing library's OK code, and only then is the pending request
        // run.
        if (billingResult.getResponseCode() == 0)
        {
            // The static flag is shared by every helper instance, so later executeServiceRequest
            // calls run at once instead of reconnecting.
            GooglePlayManagerHelper.isServiceConnected = true;
            if (onSuccess != null)
            {
                onSuccess.run();
            }
        }
        else
        {
            GooglePlayManagerHelper.isServiceConnected = false;
            if (callback != null)
            {
                // A setup failure passes the library's debug message as the single result
                // argument.
                callback.onResult(billingResult.getDebugMessage());
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        Logger2.e("GooglePlayManagerHelper", "191022p-GooglePlayManagerHelper-startServiceConnection-onBillingServiceDisconnected-ThreadName->" + ThreadNames.currentThreadName());

        GooglePlayManagerHelper.isServiceConnected = false;
        if (callback != null)
        {
            // A disconnect reports with zero arguments, unlike a setup failure, which passes a
            // message, so callbacks must handle an empty varargs array.
            callback.onResult();
        }
    }
}
