package com.media.editor.util.b;

import com.media.editor.util.logcat.constant.Level;
import com.media.editor.util.logcat.constant.Options;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A logcat command line: built with the calls below, started by {@link #run()}.
 */
public class Logcat {
    private final List<String> args = new ArrayList<>();

    /** A new command. */
    public static Logcat getInstance() {
        return new Logcat();
    }

    private Logcat() {
        args.add("logcat");
    }

    public Logcat options(Options options) {
        args.add(options.flag);
        return this;
    }

    /** Lines in the "time" format: date, time, level/tag and message. */
    public Logcat withDefaults() {
        args.add("-v");
        args.add("time");
        return this;
    }

    /** Only the last count lines. */
    public Logcat lineCount(int count) {
        args.add("-t");
        args.add(String.valueOf(count));
        return this;
    }

    /** Only these tags at the level or above; every tag when none is given. */
    public Logcat filter(List<String> tags, Level level) {
        if (tags == null || tags.isEmpty()) {
            args.add("*:" + level.letter);
        } else {
            for (String tag : tags) {
                args.add(tag + ":" + level.letter);
            }
            args.add("*:S");
        }
        return this;
    }

    /** Empties the log buffer instead. */
    public Logcat clear() {
        args.add("-c");
        return this;
    }

    public Process run() throws IOException {
        return new ProcessBuilder(args).redirectErrorStream(true).start();
    }
}
