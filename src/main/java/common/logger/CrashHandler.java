package common.logger;

import android.app.Application;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Records an uncaught exception in the crash folder (the file the next start reports), then
 * hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    static final String FILE_NAME = "dayi_uncaught_exception.txt";
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** With handOn false the exception stops here once recorded. */
    public static void install(Application application, boolean handOn) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(handOn ? previous : null));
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
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
