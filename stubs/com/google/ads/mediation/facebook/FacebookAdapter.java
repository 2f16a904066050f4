package com.google.ads.mediation.facebook;

/**
 * Stand-in for the facebook mediation adapter of Google Mobile Ads (not served): only its class name is compared.
 */
public class FacebookAdapter {
}
