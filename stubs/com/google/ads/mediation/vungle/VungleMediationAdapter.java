package com.google.ads.mediation.vungle;

/**
 * Stand-in for the vungle mediation adapter of Google Mobile Ads (not served): only its class name is compared.
 */
public class VungleMediationAdapter {
}
