/*
 * One /proc/stat row's idle ticks and the sum of its first seven counters.
 */
package com.media.editor.util.a;

class CpuStat {
    long idle = 0;
    long total = 0;
}
