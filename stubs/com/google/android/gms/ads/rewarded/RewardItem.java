package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served): the reward a user earned.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
