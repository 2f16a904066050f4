/*
 * Keeps one process-wide logger that appends text to a file named after the date the instance was
 * built, under a directory called GPLogs. The directory is on external storage when it is mounted
 * and in the app's files directory otherwise. Logging starts switched off and addDiver flips it,
 * and every public method locks the instance so that writes and the shared lastTime stay
 * consistent. Each entry is flushed right after it is written.
 */
package com.solradex.framework.util.log;

import android.os.Environment;

import com.solradex.framework.enter.GPApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GPFileLog {
    private static GPFileLog instance = new GPFileLog();
    /**
     * -1 means nothing has been written yet. After each write it holds that write's time, for the
     * spend-time suffix.
     */
    private long lastTime = -1;
    /**
     * Stays null if opening the file failed; addLog then drops every entry.
     */
    private BufferedWriter writer;
    private boolean startLog = false;

    private GPFileLog() {
        // The file name is fixed when the instance is built, so later writes keep going to that
        // day's file, for example 20240105.txt.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String date = simpleDateFormat.format(new Date());
        // Compares the storage state with the "mounted" state string to choose external storage or
        // the app's internal files directory.
        String dir = Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GPLogs" + File.separator : GPApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "GPLogs" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // If this fails the writer stays null and logging is quietly disabled.
            this.init(dir + date + ".txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void init(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opens in append mode, so a restart on the same day adds to the existing file.
        this.writer = new BufferedWriter(new FileWriter(file, true));
    }

    public static final synchronized GPFileLog sharedFileLog() {
        if (instance == null) {
            instance = new GPFileLog();
        }
        return instance;
    }

    /**
     * Flips startLog before writing the divider. A call that turns logging on writes the line; a
     * call that turns it off writes nothing, because addLog already sees false.
     */
    public synchronized void addDiver() {
        this.startLog = !this.startLog;
        this.addLog("---------------------------------------------------------------------------", false, false, true);
    }

    public synchronized void addLog(String log) {
        this.addLog(log, false, false, true);
    }

    public synchronized void addLog(String log, boolean withTime) {
        this.addLog(log, withTime, false, true);
    }

    public synchronized void addLog(String log, boolean withTime, boolean withSpendTime) {
        this.addLog(log, withTime, withSpendTime, true);
    }

    /**
     * Output is [time >> ]log[ >> spend time : [Nms]] followed by a newline when newLine is true.
     */
    public synchronized void addLog(String log, boolean withTime, boolean withSpendTime, boolean newLine) {
        if (!this.startLog) {
            return;
        }
        if (this.writer == null) {
            return;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (withTime) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
                String time = simpleDateFormat.format(new Date());
                stringBuffer.append(time + " >> ");
            }
            stringBuffer.append(log);
            // No spend time is added on the first write, even when it is asked for. Writes at 1000
            // ms and then 1250 ms give [250ms].
            if (this.lastTime != -1 && withSpendTime) {
                stringBuffer.append(" >> spend time : [" + (System.currentTimeMillis() - this.lastTime) + "ms]");
            }
            // Updated on every write, including those that skip the suffix, so the spend time
            // counts from the previous write of any kind.
            this.lastTime = System.currentTimeMillis();
            if (newLine) {
                stringBuffer.append("\n");
            }
            this.writer.append(stringBuffer.toString());
            this.writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
