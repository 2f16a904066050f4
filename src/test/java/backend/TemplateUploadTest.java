package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.AppStart;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.MediaApplication;
import com.media.editor.helper.FlowLogHelper;
import com.media.editor.template.upload.ComposeTask;
import com.media.editor.template.upload.ComposeUploader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: a made template (its folder, video and cover) goes up through ComposeUploader and is saved by the backend; a missing folder fails. */
@RunWith(RobolectricTestRunner.class)
public class TemplateUploadTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Records the outcome the uploader reports to the compose page. */
    static final class Outcome implements ComposeUploader.UploadListener {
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
    public void aMadeTemplateIsUploadedAndSaved() throws Exception {
        File dir = Files.createTempDirectory("made-template").toFile();
        File source = new File(dir, "source");
        source.mkdirs();
        Files.write(new File(source, "template.json").toPath(), "{\"clips\":1}".getBytes(StandardCharsets.UTF_8));
        File video = new File(dir, "made.mp4");
        Files.write(video.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
        File cover = new File(dir, "cover.png");
        Files.write(cover.toPath(), "cover bytes".getBytes(StandardCharsets.UTF_8));

        // the editor's project, with the cover the maker picked
        EditorSetup.open(EditorSetup.start(), dir, 2);
        FlowLogHelper.setCustomThumb(cover.getPath());

        ComposeTask task = new ComposeTask();
        task.context = MediaApplication.getAppContext();
        task.videoPath = video.getPath();
        task.imagePath = cover.getPath();
        task.sourceDir = source.getPath();
        task.title = "My template";
        task.tag = "travel,summer";
        // first with a folder that is gone: the upload says it failed
        task.sourceDir = new File(dir, "gone").getPath();
        Outcome failed = new Outcome();
        ComposeUploader.startUpload(task, failed);
        assertTrue(AppStart.idleUntil(() -> failed.result != null));
        assertEquals("error", failed.result);
        task.sourceDir = source.getPath();
        Outcome outcome = new Outcome();
        ComposeUploader.startUpload(task, outcome);
        assertTrue(AppStart.idleUntil(() -> outcome.result != null));
        assertEquals("success", outcome.result);

        JSONObject saved = JSON.parseObject(new String(Files.readAllBytes(
                new File(BackendServer.dataDir(), "templates/" + task.taskId + ".json").toPath()), StandardCharsets.UTF_8));
        assertEquals("My template", saved.getString("title"));
        assertEquals("travel,summer", saved.getString("tag"));
        assertEquals("cover bytes", new String(Files.readAllBytes(uploaded(saved.getString("thumb")).toPath()), StandardCharsets.UTF_8));
        assertEquals("video bytes", new String(Files.readAllBytes(uploaded(saved.getString("video")).toPath()), StandardCharsets.UTF_8));
        try (ZipFile zip = new ZipFile(uploaded(saved.getString("file")))) {
            assertTrue(zip.getEntry("template.json") != null);
        }
    }

    private static File uploaded(String url) {
        return new File(BackendServer.dataDir(), "uploads/" + url.substring(url.lastIndexOf('/') + 1));
    }
}
