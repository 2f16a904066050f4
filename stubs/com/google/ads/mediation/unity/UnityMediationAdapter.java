package com.google.ads.mediation.unity;

/**
 * Stand-in for the unity mediation adapter of Google Mobile Ads (not served): only its class name is compared.
 */
public class UnityMediationAdapter {
}
