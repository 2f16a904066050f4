/*
 * Applies a buyer flag reported by Google Play; notifyBuyerChanged posts it to the main thread.
 */
package com.media.editor.billing;

import com.badlogic.utils.Logger2;

class BuyerSyncRunnable implements Runnable
{
    final GooglePlayManagerImpl manager;
    final boolean mark;

    BuyerSyncRunnable(GooglePlayManagerImpl manager, boolean mark)
    {

        this.manager = manager;
        this.mark = mark;
    }

    @Override
    public void run()
    {
        Logger2.w("GooglePlayManagerImpl", "191022p-GooglePlayManagerImpl-setBuyerByGoogle->"
                +"-SelfServerSetted->"+manager.selfServerSetted
                +"-mark->"+mark);
        // A value already set by the app's own server takes precedence, so Play results are
        // ignored once setBuyerBySelfServer has run.
        if (!manager.selfServerSetted)
        {
            manager.buyer = mark;
            manager.updateVipLayout(manager.buyer);
        }
    }
}
