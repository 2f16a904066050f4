/*
 * Runs on the main thread after purchase events, notifying PurchaseRouter each time and showing a
 * tip only for a non-empty message.
 */
package com.media.editor.billing;

import app.settings.PurchaseRouter;

class PurchaseToastRunnable implements Runnable
{
        final GooglePlayManagerHelper helper;
        final String message;

        PurchaseToastRunnable(GooglePlayManagerHelper helper, String message)
        {

            this.helper = helper;
            this.message = message;
        }

        @Override
        public void run()
        {
            PurchaseRouter.notifyMessage("onPurchasesUpdated-01");
            // Null and empty messages skip the tip, including the one posted at the end of
            // onPurchasesUpdated.
            if (message != null && !message.equals(""))
            {
                PurchaseRouter.showTip(message);
            }

        }
}
