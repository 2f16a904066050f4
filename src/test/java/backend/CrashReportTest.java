/*
 * Follows the report path from one end to the other. A crash is recorded under the current version
 * code, AppStart.launch finds it, shows a dialog, and its zip goes to the backend's stats
 * directory. The test runs the looper until that directory holds exactly one file and the local
 * crash zip has been deleted. It then opens the uploaded zip to confirm it holds the exception
 * text, and checks that no crash is still pending.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.CrashLogManager;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A crash of the last run is found at the next start, its logs go to the backend, and they are cleared. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aCrashOfTheLastRunIsReportedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the last run was of this version, and it died of an uncaught exception (recorded by the app's handler)
        PrefHelper.putValue(app, "KEY_VERCODE", ImageUtils.getVersionCode(app));
        // The exception escapes the thread uncaught, which leaves the pending crash checked below.
        Thread crashed = new Thread(() -> {
            throw new IllegalStateException("boom in the last run");
        });
        crashed.start();
        // join makes sure the crash is recorded before hasPendingCrash is asked.
        crashed.join();
        assertTrue(CrashLogManager.hasPendingCrash());

        AppStart.launch(null);
        // the next start tells of the crash
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.MainActivity2), ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        File stats = new File(BackendServer.dataDir(), "stats");
        // Both conditions must hold at once: a single file in stats shows the upload arrived, and
        // the missing CRASH_ZIP_PATH file shows the local copy was removed.
        assertTrue(AppStart.idleUntil(() -> stats.list() != null && stats.list().length == 1
                && !new File(CrashLogManager.CRASH_ZIP_PATH).exists()));

        File report = stats.listFiles()[0];
        // The report's file name carries the app's version name between a dash and an underscore.
        assertTrue(report.getName().contains("-" + MediaApplication.getInstance().getVersionName() + "_"));
        try (ZipFile zip = new ZipFile(report)) {
            ZipEntry entry = null;
            // Looks at every entry by its name suffix, because the log may sit under a folder
            // inside the zip; the last match wins.
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.getName().endsWith("dayi_uncaught_exception.txt")) {
                    entry = e;
                }
            }
            assertNotNull(entry);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                in.transferTo(text);
            }
            assertTrue(text.toString(StandardCharsets.UTF_8.name()).contains("boom in the last run"));
        }
        assertFalse(CrashLogManager.hasPendingCrash());
    }
}
