package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, not served): the video or image of a native ad.
 */
public interface MediaContent {
    float getAspectRatio();
}
