/*
 * Chooses the initially selected price tab from the server's selected flag, preferring the monthly
 * good over the yearly one, then refreshes the tab backgrounds and prices.
 */
package com.media.editor.vip;

import android.view.View;

class TabSelectTask implements Runnable {
    final VipPriceUpdater owner;

    TabSelectTask(VipPriceUpdater updater) {
        this.owner = updater;
    }

    public void run() {
        // If neither good is flagged, selectedTab keeps its previous value and no recommend badge
        // is shown.
        if (this.owner.host.monthlyGood == null || this.owner.host.monthlyGood.getSelected() != 1) {
            if (this.owner.host.yearlyGood != null && this.owner.host.yearlyGood.getSelected() == 1) {
                this.owner.host.selectedTab = 1;
                this.owner.host.yearGoodRecommendSign.setVisibility(View.VISIBLE);
            }
        } else {
            this.owner.host.selectedTab = 0;
            this.owner.host.monthGoodRecommendSign.setVisibility(View.VISIBLE);
        }
        this.owner.host.updateTabBackgrounds();
        this.owner.host.updatePrices();
    }
}
