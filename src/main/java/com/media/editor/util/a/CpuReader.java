/*
 * Reads CPU facts from sysfs and procfs: the core count, each core's current, minimum and maximum
 * frequency, and the /proc/stat time counters. getCpuCount caches its first positive result, and
 * readFreqs loops over that count to fill a caller-made CpuFreqData, which must be sized with the
 * same count. File errors are swallowed, so a frequency becomes 0 and the stats list becomes null.
 */
package com.media.editor.util.a;

import com.media.editor.util.CpuDirFilter;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CpuReader {
    /**
     * -1 means not yet computed; once it is 1 or more it is returned without listing the directory
     * again.
     */
    private static int cpuCount = -1;

    private static final int BUFFER_SIZE = 1024;

    public static int getCpuCount() {
        if (cpuCount >= 1) {
            return cpuCount;
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            cpuCount = files.length;
        } catch (Exception e) {
            // Reached when listFiles returns null, since reading length then throws; a count of 0
            // is stored but not cached, so it is recomputed on the next call.
            cpuCount = Runtime.getRuntime().availableProcessors();
        }

        return cpuCount;
    }

    private static int readIntFromFile(String filePath) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)), 1000);
            String line = reader.readLine();
            reader.close();

            return Integer.parseInt(line);
        } catch (Exception e) {
            // A missing, empty or non-numeric file reads as 0.
            return 0;
        }
    }

    private static int getCurFreq(int cpuIndex) {
        return readIntFromFile("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/scaling_cur_freq");
    }

    private static int getMinFreq(int cpuIndex) {
        return readIntFromFile("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_min_freq");
    }

    private static int getMaxFreq(int cpuIndex) {
        return readIntFromFile("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq");
    }

    public static void readFreqs(CpuFreqData data) {
        int cpuCount = getCpuCount();
        for (int i = 0; i != cpuCount; ++i) {
            data.curFreqs[i] = getCurFreq(i);
            data.minFreqs[i] = getMinFreq(i);
            data.maxFreqs[i] = getMaxFreq(i);
        }
    }

    @Nullable
    public static ArrayList<CpuStat> readCpuStats() {
        ArrayList<CpuStat> cpuStats = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("cpu")) {
                    break;
                }
                // Splitting on runs of spaces absorbs the double space after the aggregate cpu
                // label; e.g. cpu 10 0 5 80 2 1 2 gives idle 80 and total 100.
                String[] lines = line.split(" +");
                CpuStat stat = new CpuStat();
                stat.idle = Long.parseLong(lines[4]);
                stat.total = Long.parseLong(lines[1])
                        + Long.parseLong(lines[2])
                        + Long.parseLong(lines[3])
                        + stat.idle
                        + Long.parseLong(lines[5])
                        + Long.parseLong(lines[6])
                        + Long.parseLong(lines[7]);
                cpuStats.add(stat);
            }
            reader.close();
            return cpuStats;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a line with fewer than eight fields, discards the whole list.
            return null;
        }
    }
}
