/*
 * Lazily created shared instance that forwards to GooglePlayManager: refresh calls
 * loadVipFromPrefs, and isVip returns whether GooglePlayManager reports the user as a buyer.
 */
package com.media.editor.vip;

import com.media.editor.billing.GooglePlayManager;

public class VipManager2 {
    private static VipManager2 instance;

    public static VipManager2 getInstance() {
        if (instance == null) {
            synchronized (VipManager2.class) {
                if (instance == null) {
                    instance = new VipManager2();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        GooglePlayManager.getInstance().loadVipFromPrefs();
    }

    public boolean isVip() {
        return GooglePlayManager.getInstance().isBuyer();
    }
}
