/*
 * Billing callback that copies store prices into the host fragment's monthly and yearly goods,
 * then posts a TabSelectTask to the host's scrollHandler. It expects exactly one argument, a list
 * of product details. Each entry's parsed product id is compared with both goods' ids, and on a
 * match the good gets the price string as title text and its numeric form from host.parsePrice as
 * price.
 */
package com.media.editor.vip;

import com.media.editor.billing.GooglePlayManager;
import com.media.editor.billing.PurchaseCallback;

import java.util.ArrayList;
import java.util.Iterator;

class VipPriceUpdater implements PurchaseCallback {
    final VipFragment host;

    VipPriceUpdater(VipFragment vipFragment) {
        this.host = vipFragment;
    }

    @Override // com.media.editor.billing.PurchaseCallback
    public void onResult(Object... objArr) {
        try {
            // Any other argument count leaves prices untouched and posts no TabSelectTask.
            if (objArr.length != 1) {
                return;
            }
            try {
                Iterator it = ((ArrayList) objArr[0]).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    String parsePrice = GooglePlayManager.getInstance().parsePrice(next);
                    int parseProductId = GooglePlayManager.getInstance().parseProductId(next);
                    int id = this.host.monthlyGood.getId();
                    if (id == parseProductId) {
                        this.host.monthlyGood.setTitle_now_price(parsePrice);
                        this.host.monthlyGood.setPrice(this.host.parsePrice(parsePrice) + "");
                    }
                    if (this.host.yearlyGood.getId() == parseProductId) {
                        this.host.yearlyGood.setTitle_now_price(parsePrice);
                        this.host.yearlyGood.setPrice(this.host.parsePrice(parsePrice) + "");
                    }
                }
            } catch (Exception e) {
                // A failed cast or parse ends the loop early, but the TabSelectTask below is still
                // posted.
                e.printStackTrace();
            }
            this.host.scrollHandler.post(new TabSelectTask(this));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
