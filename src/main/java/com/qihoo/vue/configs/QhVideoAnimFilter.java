package com.qihoo.vue.configs;

/**
 * The in, out or combo animation of a clip: which animation (file and names), its span on the
 * clip (ms) and the limits of its length at normal speed.
 */
public class QhVideoAnimFilter {
    public String animation_type;
    public String filterName;
    public String filterPath;
    public String showName;
    public boolean isVip;
    public long beginTime;
    public long endTime;
    public long adjustTime;
    public double minT;
    public double maxT;
    public double maxT1Speed;

    public QhVideoAnimFilter() {
    }

    public QhVideoAnimFilter(QhVideoAnimFilter other) {
        if (other == null) {
            return;
        }
        animation_type = other.animation_type;
        filterName = other.filterName;
        filterPath = other.filterPath;
        showName = other.showName;
        isVip = other.isVip;
        beginTime = other.beginTime;
        endTime = other.endTime;
        adjustTime = other.adjustTime;
        minT = other.minT;
        maxT = other.maxT;
        maxT1Speed = other.maxT1Speed;
    }
}
