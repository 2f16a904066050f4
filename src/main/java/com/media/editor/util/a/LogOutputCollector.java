/*
 * Gathers the lines of one logcat dump into a shared builder. When the reader finishes, it writes
 * them to the owner's current log file, prunes the directory and switches to a new file name once
 * the file passes 5 MB. It reads and rewrites UsageMonitor's package-private logDir and fileName
 * directly.
 */
package com.media.editor.util.a;

import com.media.editor.util.b.LogFileWriter;
import com.media.editor.util.b.Logcat;
import com.media.editor.util.b.LogcatReader;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class LogOutputCollector implements LogcatReader.Callback {
    final UsageMonitor owner;
    final StringBuilder builder;

    LogOutputCollector(UsageMonitor owner, StringBuilder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void onLine(String line) {
        try {
            builder.append(line).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete() {
        try {
            LogFileWriter.write(builder.toString(), owner.logDir, owner.fileName);

            Logcat.getInstance().clear().run();

            String filePath = owner.logDir + File.separator + owner.fileName;
            File file = new File(filePath);
            long size = owner.getFileSize(file); // 字节数
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounded to two decimals; e.g. 5,500,000 bytes is 5.245 MB, formatted as 5.25, which
            // exceeds 5 and starts a new file. Locale.US keeps a dot that Double.valueOf can
            // parse.
            double mbSize = Double.valueOf(df.format(size / (1024 * 1024.0)));

            if (owner.countFiles(owner.logDir) > 6) {
                owner.deleteOldFiles(owner.logDir, owner.fileName);
            }

            if (mbSize > 5) {
                // The new name is used from the next dump; this dump stays in the old file.
                owner.fileName = owner.createLogFileName();
                filePath = owner.logDir + File.separator + owner.fileName;
                Logger2.d("UsageUpdateService", "filePath=" + filePath, new Object[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
