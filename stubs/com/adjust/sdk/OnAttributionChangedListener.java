package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk, not served): told when the install's attribution changes.
 */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
