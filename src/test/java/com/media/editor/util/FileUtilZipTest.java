package com.media.editor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * FileUtil's copy, write and delete paths and ZipUtil's zip and unzip paths as the drafts, crash
 * report and materials use them.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyMakesTheTargetFolderAndKeepsTheContent() throws IOException {
        File src = new File(tmp.getRoot(), "drafts/Trip.txt");
        assertTrue(FileUtil.writeFile(src, "{\"name\":\"旅行\"}"));
        File copy = new File(tmp.getRoot(), "templates/sub/Trip@cme2.txt");
        assertTrue(FileUtil.copyFile(src.getPath(), copy.getPath()));
        assertEquals("{\"name\":\"旅行\"}", FileUtil.readFile(copy));
        assertEquals(".txt", FileUtil.getExtension(copy));
        assertEquals("Trip@cme2", FileUtil.getFileNameNoExtension(copy.getPath()));
        // a missing source copies nothing
        assertFalse(FileUtil.copyFile(new File(tmp.getRoot(), "none.txt").getPath(), copy.getPath() + "2"));
        assertFalse(new File(copy.getPath() + "2").exists());
        // deleting a folder takes what is in it
        assertTrue(FileUtil.deleteFile(new File(tmp.getRoot(), "templates")));
        assertFalse(copy.exists());
    }

    @Test
    public void removeInvalidFilesDropsMissingAndEmptyOnes() throws IOException {
        File good = new File(tmp.getRoot(), "a.txt");
        FileUtil.writeFile(good, "x");
        File empty = tmp.newFile("b.txt");
        List<File> files = new ArrayList<>();
        files.add(good);
        files.add(empty);
        files.add(new File(tmp.getRoot(), "gone.txt"));
        FileUtil.removeInvalidFiles(files);
        assertEquals(1, files.size());
        assertEquals(good, files.get(0));
    }

    @Test
    public void zipFoldersThenUnzipGivesTheSameFiles() throws Exception {
        File logs = new File(tmp.getRoot(), "crash");
        FileUtil.writeFile(new File(logs, "media_editor_log.txt"), "log line");
        File flow = new File(tmp.getRoot(), "flowlog");
        FileUtil.writeFile(new File(flow, "p1.txt"), "draft");
        String zip = new File(tmp.getRoot(), "out/crash.zip").getPath();
        // a folder that is not there (as on a first start) is skipped
        ZipUtil.zip(new String[]{logs.getPath(), flow.getPath(), new File(tmp.getRoot(), "missing").getPath()}, zip);
        assertTrue(new File(zip).length() > 0);

        String dest = new File(tmp.getRoot(), "unzipped").getPath();
        List<String> files = ZipUtil.unzip(zip, dest);
        assertEquals(2, files.size());
        assertEquals("log line", FileUtil.readFile(new File(dest, "crash/media_editor_log.txt")));
        assertEquals("draft", FileUtil.readFile(new File(dest, "flowlog/p1.txt")));
    }

    @Test
    public void unzipWithListenerReportsSuccessOrFailure() throws Exception {
        File effect = new File(tmp.getRoot(), "effect");
        FileUtil.writeFile(new File(effect, "19/a.json"), "{}");
        String zip = new File(tmp.getRoot(), "Light.zip").getPath();
        ZipUtil.zip(effect.listFiles(), zip);

        // the callers delete the archive as soon as unzip returns (StickerHelper, DraftCleaner)
        Result ok = unzipThenDelete(zip, new File(tmp.getRoot(), "res/effect").getPath());
        assertFalse(new File(zip).exists());
        assertNotNull(ok.files);
        assertEquals(1, ok.files.size());
        assertTrue(new File(ok.files.get(0)).isFile());
        assertTrue(ok.progressCalls > 0);

        File notZip = tmp.newFile("broken.zip");
        FileUtil.writeFile(notZip, "not a zip");
        Result bad = unzipThenDelete(notZip.getPath(), new File(tmp.getRoot(), "x").getPath());
        assertNotNull(bad.failure);
        assertEquals(null, bad.files);
    }

    static class Result {
        List<String> files;
        String failure;
        int progressCalls;
    }

    private static Result unzipThenDelete(String zip, String dest) {
        Result r = new Result();
        ZipUtil.unzip(zip, dest, new ZipUtil.UnzipProgressListener() {
            @Override
            public void onUnZipProgress(long current, long total) {
                r.progressCalls++;
            }

            @Override
            public void onUnZipSuccess(ArrayList<String> files) {
                r.files = files;
            }

            @Override
            public void onUnZipFail(String message) {
                r.failure = message;
            }
        });
        FileUtil.deleteFile(zip);
        return r;
    }
}
