package com.media.editor.util.a;

import java.util.List;

/**
 * CPU use in percent per entry: from two readings of /proc/stat, or estimated from the cores'
 * frequencies where the stats cannot be read.
 */
class CpuUsageCalculator {

    static int findMaxIndex(int[] values) {
        int max = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[max]) {
                max = i;
            }
        }
        return max;
    }

    /** Busy share since the previous reading; since boot for the first one. */
    static int[] usageFromStats(List<CpuStat> now, List<CpuStat> previous) {
        int[] usage = new int[now.size()];
        for (int i = 0; i < now.size(); i++) {
            long total = now.get(i).total;
            long idle = now.get(i).idle;
            if (previous != null && previous.size() == now.size()) {
                total -= previous.get(i).total;
                idle -= previous.get(i).idle;
            }
            usage[i] = total <= 0 ? 0 : (int) ((total - idle) * 100 / total);
        }
        return usage;
    }

    /** Each core's current frequency as a share of its range. */
    static int[] usageFromFreqs(CpuFreqData data) {
        int[] usage = new int[data.curFreqs.length];
        for (int i = 0; i < usage.length; i++) {
            int range = data.maxFreqs[i] - data.minFreqs[i];
            usage[i] = range <= 0 ? 0 : Math.max(0, Math.min(100, (data.curFreqs[i] - data.minFreqs[i]) * 100 / range));
        }
        return usage;
    }
}
