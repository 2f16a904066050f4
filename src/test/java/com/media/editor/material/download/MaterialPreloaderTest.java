package com.media.editor.material.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;
import com.media.editor.util.Md5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The material pre-download fetches the sticker classifies from the backend and downloads their files. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPreloaderTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** The files the pre-download wrote under the folder: each sticker's file named by its MD5, in its classify's folder. */
    static List<File> downloaded(File dir, List<File> files) {
        File[] in = dir.listFiles();
        for (File f : in == null ? new File[0] : in) {
            if (f.isDirectory()) downloaded(f, files);
            else if (f.getName().matches("[0-9a-f]{32}\\.\\w+")) files.add(f);
        }
        return files;
    }

    /** What the catalogue lists in the pre-download's classifies (those under "54"), named as the device names them. */
    static Set<String> listed() {
        String catalogue = "stubs/backend/catalogue/";
        List<JSONObject> stickers = JSON.parseArray(FileUtil.readFile(new File(catalogue + "materials.json")), JSONObject.class);
        Set<String> names = new TreeSet<>();
        for (JSONObject classify : JSON.parseArray(FileUtil.readFile(new File(catalogue + "categories.json")), JSONObject.class)) {
            for (JSONObject sticker : stickers) {
                if ("54".equals(classify.getString("parentid")) && classify.getString("id").equals(sticker.getString("category"))) {
                    String url = sticker.getString("downurl");
                    names.add(Md5Util.getFileMd5(catalogue + url.substring(1)) + FileUtil.getExtension(url));
                }
            }
        }
        return names;
    }

    static Set<String> names(List<File> files) {
        Set<String> names = new TreeSet<>();
        for (File file : files) names.add(file.getName());
        return names;
    }

    @Test
    public void preloadDownloadsTheStickersOfEveryClassify() throws Exception {
        // a fresh device and process: an earlier test in this JVM may have run the pre-download and left its files
        MaterialPreloader.preloaded = false;
        FileUtil.deleteFile(MaterialPaths.STICKER_ROOT);
        ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 20, 1 << 20);
        // the program starts the pre-download itself once the home feed's pictures have loaded
        MainActivity main = AppStart.launch(null);
        // every sticker of every classify is downloaded, not only those listed when the first answers were counted
        Set<String> listed = listed();
        assertTrue("the pre-download did not finish", AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(main.getApplication());
            return names(downloaded(new File(MaterialPaths.STICKER_ROOT), new ArrayList<>())).containsAll(listed);
        }));
        List<File> files = downloaded(new File(MaterialPaths.STICKER_ROOT), new ArrayList<>());
        assertFalse("the catalogue lists no sticker", listed.isEmpty());
        assertEquals(listed, names(files));
        for (File file : files) {
            assertEquals(file.getName(), file.getName().substring(0, 32), Md5Util.getFileMd5(file.getPath()));
        }
    }
}
