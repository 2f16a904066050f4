package com.qihoo.vue.configs;

import java.util.HashMap;
import java.util.Map;

/**
 * The colour adjustments of a clip (or of the whole edit): a value per adjustment and, for those
 * that change over time, their key frames. bCurLayerAdjust tells that the clip has its own.
 */
public class QhLayerAdjustWrapper {
    public boolean bCurLayerAdjust;
    private HashMap<QhLayerAdjust, Double> mapLayerAdjust = new HashMap<>();
    private HashMap<QhLayerAdjust, QhIntensityKeyFrame> mapLayerAdjustForKeyFrames = new HashMap<>();

    public HashMap<QhLayerAdjust, Double> getMapLayerAdjust() {
        return mapLayerAdjust;
    }

    public HashMap<QhLayerAdjust, QhIntensityKeyFrame> getMapLayerAdjustForKeyFrames() {
        return mapLayerAdjustForKeyFrames;
    }

    /** Values keyed by the adjustment's ordinal, as drafts store them; unknown keys are skipped. */
    public void setLayerAdjust(HashMap<Integer, Double> values) {
        mapLayerAdjust.clear();
        for (Map.Entry<Integer, Double> e : values.entrySet()) {
            QhLayerAdjust adjust = byOrdinal(e.getKey());
            if (adjust != null && e.getValue() != null) {
                mapLayerAdjust.put(adjust, e.getValue());
            }
        }
    }

    /** The adjustments that have key frames, keyed by ordinal; each gets an empty key frame list. */
    public void setLayerAdjustKeyFrames(HashMap<Integer, Integer> keys) {
        for (Integer key : keys.keySet()) {
            QhLayerAdjust adjust = byOrdinal(key);
            if (adjust != null && !mapLayerAdjustForKeyFrames.containsKey(adjust)) {
                mapLayerAdjustForKeyFrames.put(adjust, new QhIntensityKeyFrame());
            }
        }
    }

    private static QhLayerAdjust byOrdinal(Integer key) {
        QhLayerAdjust[] all = QhLayerAdjust.values();
        return key != null && key >= 0 && key < all.length ? all[key] : null;
    }

    /** Every adjustment at its neutral value 0. */
    public void initDefault() {
        for (QhLayerAdjust adjust : QhLayerAdjust.values()) {
            mapLayerAdjust.put(adjust, 0.0);
        }
    }

    public void clear() {
        mapLayerAdjust.clear();
        mapLayerAdjustForKeyFrames.clear();
        bCurLayerAdjust = false;
    }

    public void clearKeyFrames() {
        mapLayerAdjustForKeyFrames.clear();
    }

    public void deepCopy(QhLayerAdjustWrapper other, boolean withKeyFrames) {
        if (other == null) {
            return;
        }
        bCurLayerAdjust = other.bCurLayerAdjust;
        mapLayerAdjust = new HashMap<>(other.mapLayerAdjust);
        if (withKeyFrames) {
            mapLayerAdjustForKeyFrames = new HashMap<>();
            for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> e : other.mapLayerAdjustForKeyFrames.entrySet()) {
                QhIntensityKeyFrame copy = new QhIntensityKeyFrame();
                if (e.getValue() != null) {
                    copy.deepCopy(e.getValue());
                }
                mapLayerAdjustForKeyFrames.put(e.getKey(), copy);
            }
        }
    }

    /** The clip has its own adjustment and it changes the picture. */
    public boolean isExistLayerAdjust() {
        return bCurLayerAdjust && isExistLayerAdjustGlobal();
    }

    /** Some adjustment is away from neutral or has key frames. */
    public boolean isExistLayerAdjustGlobal() {
        for (Double v : mapLayerAdjust.values()) {
            if (v != null && v != 0.0) {
                return true;
            }
        }
        for (QhIntensityKeyFrame k : mapLayerAdjustForKeyFrames.values()) {
            if (k != null && k.hasKeyFrame()) {
                return true;
            }
        }
        return false;
    }

    /** Shifts every adjustment's key frames by offset ms (a clip's start was trimmed). */
    public void moveKeyFrames(long offset) {
        for (QhIntensityKeyFrame k : mapLayerAdjustForKeyFrames.values()) {
            if (k != null) {
                k.moveKeyFrames(offset);
            }
        }
    }

    /** Drops the key frames outside [begin, end] ms. */
    public void removeDisabledKeyFrames(long begin, long end) {
        for (QhIntensityKeyFrame k : mapLayerAdjustForKeyFrames.values()) {
            if (k != null) {
                k.removeDisabledKeyFrames(begin, end);
            }
        }
    }
}
