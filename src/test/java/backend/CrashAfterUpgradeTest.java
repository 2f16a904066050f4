/*
 * Checks that a crash left by the previous app version is dropped without a report. The stored
 * version code is set one below the installed one, and a thread dies so that a crash is pending.
 * After AppStart.launch the test checks four things: no crash dialog, no pending crash, no stats
 * upload at the backend, and a stored version code now equal to the installed one.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.util.CrashLogManager;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The other branch of the crash report: a crash left from before an upgrade is cleared at the first start of the new version, not reported. */
@RunWith(RobolectricTestRunner.class)
public class CrashAfterUpgradeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts the local backend, whose data directory is where an upload would appear.
        BackendServer.start();
    }

    @Test
    public void aCrashOfTheOldVersionIsClearedUnreported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int version = ImageUtils.getVersionCode(app);
        // One below the installed code marks the recorded crash as belonging to an older version.
        PrefHelper.putValue(app, "KEY_VERCODE", version - 1);
        Thread crashed = new Thread(() -> {
            throw new IllegalStateException("boom in the old version");
        });
        crashed.start();
        // join waits until the thread has died, so the crash is recorded before hasPendingCrash is
        // asked.
        crashed.join();
        assertTrue(CrashLogManager.hasPendingCrash());

        AppStart.launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog passes, and so does a dialog whose text is not the crash message.
        TextView content = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialog_content_tv);
        assertFalse(content != null && app.getString(R.string.MainActivity2).contentEquals(content.getText()));
        assertFalse(CrashLogManager.hasPendingCrash());
        assertFalse(new File(BackendServer.dataDir(), "stats").exists());
        assertEquals(version, PrefHelper.getValue(app, "KEY_VERCODE", 0));
    }
}
