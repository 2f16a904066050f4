/*
 * Gives ComposeUploader a task whose source folder does not exist and expects the listener to end
 * with onError. The listener keeps its last callback in a volatile field, and the test reads that
 * field while AppStart.idleUntil runs the looper until some outcome arrives.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MediaApplication;
import com.media.editor.template.upload.ComposeTask;
import com.media.editor.template.upload.ComposeUploader;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A made template whose folder is gone fails to go up through ComposeUploader (EditorJobsTest.draftToTemplate uploads one). */
@RunWith(RobolectricTestRunner.class)
public class TemplateUploadTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Records the outcome the uploader reports to the compose page. */
    static final class Outcome implements ComposeUploader.UploadListener {
        /**
         * Volatile so that a callback on another thread is seen by the waiting test; null means no
         * outcome yet.
         */
        volatile String result;

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onRejected() {
            result = "rejected";
        }

        @Override
        public void onError() {
            result = "error";
        }
    }

    @Test
    public void aMissingFolderFails() throws Exception {
        // A real temporary directory; the video and cover paths point into it, but neither file
        // nor the gone folder is ever made.
        File dir = Files.createTempDirectory("made-template").toFile();
        ComposeTask task = new ComposeTask();
        task.context = MediaApplication.getAppContext();
        task.videoPath = new File(dir, "made.mp4").getPath();
        task.imagePath = new File(dir, "cover.png").getPath();
        task.sourceDir = new File(dir, "gone").getPath();
        Outcome failed = new Outcome();
        ComposeUploader.startUpload(task, failed);
        assertTrue(AppStart.idleUntil(() -> failed.result != null));
        assertEquals("error", failed.result);
    }
}
