package com.media.editor.vip;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the feature strip built on the VIP page for the rest of the process, so the next visit
 * needs no network.
 */
public class FeatureCache {
    private static final FeatureCache instance = new FeatureCache();

    private CopyOnWriteArrayList<FeatureItem2> features;

    public static FeatureCache getInstance() {
        return instance;
    }

    public CopyOnWriteArrayList<FeatureItem2> getFeatures() {
        return features;
    }

    public void setFeatures(CopyOnWriteArrayList<FeatureItem2> features) {
        this.features = features;
    }
}
