package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): a feed (native) ad, with its video view.
 */
public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
