/*
 * Periodically samples this process's memory use and, when the editor's log level setting is 1,
 * dumps logcat output into files under app-specific external storage. A lazily created singleton
 * is configured by start(), which sets the exclude tags, ActivityManager, interval, log file name
 * and directory. schedule() then runs run() repeatedly on one background thread. Each dump flows
 * through Logcat and LogcatReader into a LogOutputCollector, which writes the file and may change
 * fileName for later dumps. start() must come before schedule(), because a zero interval is
 * rejected by the executor.
 */
package com.media.editor.util.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.b.Logcat;
import com.media.editor.util.b.LogcatReader;
import com.media.editor.util.logcat.constant.Level;
import com.media.editor.util.logcat.constant.Options;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UsageMonitor implements Runnable {
    private static final String TAG = "UsageUpdateService";
    private static final String LOG_SUFFIX = ".log";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UsageMonitor instance;
    private ActivityManager activityManager;
    private long intervalMs;
    private boolean logEnabled = true;
    /**
     * Package-private because LogOutputCollector reads both and replaces fileName when switching
     * files.
     */
    String fileName = "";
    String logDir = "";
    /**
     * Set once /proc/stat cannot be read and never reset, so later samples use only the frequency
     * estimate.
     */
    private boolean cpuStatsUnavailable = false;
    private List<String> includeTags = new ArrayList<>();
    private List<String> excludeTags = new ArrayList<>();
    /**
     * ERROR by default and after setupExcludeTags; resetFilters lowers it to WARN.
     */
    Level logLevel = Level.ERROR;
    @Nullable
    private ArrayList<CpuStat> previousCpuStats = null;
    /**
     * A single thread, so scheduled runs never overlap.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Read once when the singleton is built; later changes to the setting are not seen.
     */
    private final int dumpMode = editor_context.getInstance().getLogLevel();

    private UsageMonitor() {

    }

    public static UsageMonitor getInstance() {
        if (instance == null) {
            synchronized (UsageMonitor.class) {
                if (instance == null) {
                    instance = new UsageMonitor();
                }
            }
        }

        return instance;
    }

    private String getLogDir() {
        String packageName = MediaApplication.getAppContext().getPackageName();

        // Assigns the field as a side effect; start() assigns it again from the return value.
        logDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "Android" + File.separator + "data"
                + File.separator + packageName
                + File.separator + "qme_glue" + File.separator + "logcat";

        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Only logged; start() creates fileName first so this path is complete.
        String filePath = logDir + File.separator + fileName;
        Logger2.i(TAG, "logfilePath=" + filePath);

        return logDir;
    }

    /**
     * Every path returns 0; the usage figures are only logged.
     */
    private int sampleCpuUsage() {
        try {
            CpuFreqData freqData = new CpuFreqData(CpuReader.getCpuCount());
            CpuReader.readFreqs(freqData);

            int maxFreqCpuIndex = CpuUsageCalculator.findMaxIndex(freqData.curFreqs);
            int curFreq = freqData.curFreqs[maxFreqCpuIndex];
            int minFreq = freqData.minFreqs[maxFreqCpuIndex];
            int maxFreq = freqData.maxFreqs[maxFreqCpuIndex];

            int[] cpuUsageList = null;
            if (!cpuStatsUnavailable) {
                ArrayList<CpuStat> stats = CpuReader.readCpuStats();
                if (stats != null) {
                    // previousCpuStats is null on the first sample, and the fresh snapshot
                    // replaces it for the next call.
                    cpuUsageList = CpuUsageCalculator.usageFromStats(stats, previousCpuStats);
                    previousCpuStats = stats;
                } else {
                    cpuStatsUnavailable = true;
                }

            }

            // Fall back to a frequency-based estimate when /proc/stat cannot be read
            if (cpuUsageList == null) {
                cpuUsageList = CpuUsageCalculator.usageFromFreqs(freqData);
            }


            if (logEnabled) {
                if (cpuUsageList.length < 1) {
                    return 0;
                }

                StringBuilder builder = new StringBuilder(128);
                int index = 1;
                // Entry 0 is the overall figure and the rest are per core; e.g. [40, 30, 50] logs
                // CPU Usage:40  Core:1 - Core:2: 30% 50%.
                builder.append("CPU Usage:").append(cpuUsageList[0]);
                builder.append("  Core:").append(index).append(" - Core:").append(cpuUsageList.length - 1).append(": ");
                for (int i = index; i < cpuUsageList.length; ++i) {
                    if (i >= 2)
                        builder.append(" ");
                    builder.append(cpuUsageList[i]).append("%");
                }
                Logger2.i(TAG, "[快剪辑] %s", builder.toString());

            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private double sampleMemoryUsage() {
        double memory = 0;
        try {
            Debug.MemoryInfo[] infoList = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (infoList.length > 0) {
                int memorySize = infoList[0].getTotalPss();
                if (memorySize >= 0) {
                    // Total PSS is in kilobytes, so dividing by 1024 gives MB; e.g. 1,331,200 KB
                    // is 1300.0 MB, which is over 1200 and logs the Dalvik, native and other
                    // breakdown.
                    memory = memorySize / 1024.0;
                    if (memory > 1200) {
                        Logger2.w(TAG,"[快剪辑] total Memory:" + memory + " MB = dalvikPss:" + infoList[0].dalvikPss / 1024.0 + "MB" +
                                "  nativePss:" + infoList[0].nativePss / 1024.0 + "MB" +
                                "  otherPss:" + infoList[0].otherPss / 1024.0 + "MB");
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays 0 when activityManager is still unset or the query fails.
        return memory;
    }

    public String createLogFileName() {
        Date date = new Date();
        // Stamps the name with local time down to the second, so two calls within one second give
        // the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        String time = format.format(date);
        return String.format(Locale.CHINESE, "logcat_%s%s", time, LOG_SUFFIX);
    }

    public Level getLogLevel() {
        return logLevel;
    }


    /**
     * Clears both tag lists and lowers the level to WARN, unlike setupExcludeTags, which restores
     * ERROR.
     */
    public void resetFilters() {
        includeTags.clear();
        excludeTags.clear();

        logLevel = Level.WARN;
    }

    public void schedule() {
        // No initial delay, and intervalMs separates the end of one run from the start of the
        // next; it must be positive.
        executor.scheduleWithFixedDelay(this, 0, intervalMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        // An exception that escapes run() cancels all later scheduled runs of this task.
        sampleMemoryUsage();
        if (dumpMode == 1) {
            dumpLog();
        }


    }

    public void setupExcludeTags() {
        // Replaces any earlier exclude list with a fixed set of tags that dumpLog hands to
        // LogcatReader.
        excludeTags.clear();

        excludeTags.clear();
        excludeTags.add("LOTTIE");
        excludeTags.add("Settings");
        excludeTags.add("linker");
        excludeTags.add("ResourceType");
        excludeTags.add("QHStatAgent_QHFile");
        excludeTags.add("chromium");
        excludeTags.add("ABTest");
        excludeTags.add("libc");
        excludeTags.add("Looper");
        excludeTags.add("MessageQueue");
        excludeTags.add("ADebug");

        excludeTags.add("OkHttpClient");
        excludeTags.add("QHStatAgent_Page");
        excludeTags.add("STLicenseUtils");
        excludeTags.add("priviteSocial");
        excludeTags.add("=====");
        excludeTags.add("Bertram");

        excludeTags.add("MediaApplication");
        excludeTags.add("Binder");
        excludeTags.add("zygote");
        excludeTags.add("justh");
        excludeTags.add("isRetry");

        logLevel = Level.ERROR;
    }

    public void start(Context context, long intervalMs) {
        setupExcludeTags();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        this.intervalMs = intervalMs;

        try {
            // The name is created before getLogDir, which logs the path built from it; a failure
            // here is only printed.
            fileName = createLogFileName();
            logDir = getLogDir();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取指定文件大小
    long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // For a local file stream, available() gives the bytes left to read, here the
                // whole size; a missing file gives 0.
                size = fis.available();
            }
        } else {
            Logger2.d(TAG, "文件不存在!", new Object[0]);
        }
        return size;
    }


    /**
     * 统计某一文件夹下的文件个数
     **/
    public int countFiles(String path) {
        File file = new File(path);
        int count = 0;
        // listFiles returns null for a missing path, which makes the loop throw; the catch in
        // onComplete absorbs that.
        File[] tempList = file.listFiles();

        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isDirectory()) {
                continue;
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * 删除某一文件夹下除指定文件外的所有文件
     **/
    public void deleteOldFiles(String path, String excludeFile) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (!file.isDirectory()) {
            return;
        }

        String[] tempList = file.list();
        File temp;
        //如果文件夹为空文件夹，则返回
        if (tempList != null && tempList.length <= 0) {
            return;
        }
        // Deletes every entry except excludeFile; File.delete removes a subdirectory only when it
        // is empty.
        for (String fileName : tempList) {
            if (fileName.equals(excludeFile)) {
                continue;
            }
            if (path.endsWith(File.separator)) {
                temp = new File(path + fileName);
            } else {
                temp = new File(path + File.separator + fileName);
            }
            if (temp.exists()) {
                temp.delete();
            }
        }

    }

    public void setLogLevel(Level level) {
        logLevel = level;
    }

    public void dumpLog() {
        Process process = null;
        try {
            // A launch failure is only printed, and the read below still runs.
            process = Logcat.getInstance()
                    .options(Options.DUMP)
                    .withDefaults()
                    .lineCount(3000)
                    .filter(includeTags, logLevel)
                    .run();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new builder for each dump, so the collector writes only this dump's lines.
        StringBuilder builder = new StringBuilder();
        LogcatReader.read(process, excludeTags, logLevel, new LogOutputCollector(this, builder));
    }
}
