package common.logger;

import android.content.Context;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Records an uncaught exception in the crash folder (the file the next start reports), then
 * hands it on to the handler given at install (the crash reporter's, or the system's).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    static final String FILE_NAME = "dayi_uncaught_exception.txt";
    private final Thread.UncaughtExceptionHandler next;

    private CrashHandler(Thread.UncaughtExceptionHandler next) {
        this.next = next;
    }

    public static void install(Context context, Thread.UncaughtExceptionHandler next) {
        if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(next));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File file = new File(LogPath.getDir(), FILE_NAME);
        try (PrintWriter out = new PrintWriter(new FileWriter(file, false))) {
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        } catch (IOException e) {
            Logger2.e("CrashHandler", "cannot record the crash", e);
        }
        Logger2.e("CrashHandler", "uncaught", ex);
        Logger2.flush();
        if (next != null) {
            next.uncaughtException(thread, ex);
        }
    }
}
