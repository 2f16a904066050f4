package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk, not served): where an install came from.
 */
public class AdjustAttribution {
    public String network;
    public String campaign;
}
