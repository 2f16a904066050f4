package com.google.ads.mediation.adcolony;

/**
 * Stand-in for the adcolony mediation adapter of Google Mobile Ads (not served): only its class name is compared.
 */
public class AdColonyMediationAdapter {
}
