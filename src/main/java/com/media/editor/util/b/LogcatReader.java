package com.media.editor.util.b;

import com.media.editor.util.logcat.constant.Level;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a logcat process's lines ("time" format) and hands on those of a kept tag at the level or
 * above.
 */
public class LogcatReader {
    private static final Pattern LINE = Pattern.compile("^\\S+ \\S+ ([VDIWEF])/([^(]+)\\(");

    /** Told each kept line, then once at the end. */
    public interface Callback {
        void onLine(String line);

        void onComplete();
    }

    /** Reads until the process ends; a null process only completes. */
    public static void read(Process process, List<String> excludeTags, Level level, Callback callback) {
        if (process != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (keep(line, excludeTags, level)) {
                        callback.onLine(line);
                    }
                }
            } catch (IOException e) {
                // the process went away; what was read stands
            }
        }
        callback.onComplete();
    }

    static boolean keep(String line, List<String> excludeTags, Level level) {
        Matcher m = LINE.matcher(line);
        if (!m.find()) {
            return true;
        }
        Level lineLevel = Level.of(m.group(1).charAt(0));
        if (lineLevel != null && level != null && lineLevel.ordinal() < level.ordinal()) {
            return false;
        }
        return excludeTags == null || !excludeTags.contains(m.group(2).trim());
    }
}
