/*
 * Holds per-core current, minimum and maximum frequencies in parallel arrays, each as long as the
 * given core count.
 */
package com.media.editor.util.a;

public class CpuFreqData {
    public final int[] curFreqs;
    public final int[] minFreqs;
    public final int[] maxFreqs;

    public CpuFreqData(int cpuCount) {
        curFreqs = new int[cpuCount];
        minFreqs = new int[cpuCount];
        maxFreqs = new int[cpuCount];
    }
}
