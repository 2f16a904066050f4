package com.media.editor.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The storage layout the jobs rely on: everything under the app's own storage, directories ending
 * with a separator, and writers and readers of the same files agreeing on where they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialPathsTest {

    @Test
    public void everythingLivesUnderTheAppsOwnStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File external = app.getExternalFilesDir(null);
        String root = (external != null ? external : app.getFilesDir()).getCanonicalPath() + File.separator;
        for (String dir : new String[]{MaterialPaths.rootDir, MaterialPaths.STICKER_ROOT, MaterialPaths.cachePath,
                MaterialPaths.TEMPLATE_CACHE_DIR, MaterialPaths.STICKER_STORE_DIR, MaterialPaths.getDirPath("audio"),
                MaterialPaths.getTemplatePath("flowlog")}) {
            assertTrue(dir, new File(dir).getCanonicalPath().startsWith(root.substring(0, root.length() - 1)));
            assertTrue(dir, dir.endsWith(File.separator));
        }
        assertTrue(new File(MaterialPaths.rootDir).isDirectory());
    }

    @Test
    public void gettersMakeOneDirectoryPerName() {
        String audio = MaterialPaths.getDirPath("audio");
        assertTrue(new File(audio).isDirectory());
        // extracted audio, recorded speech and the VIP check all name the "audio" folder
        assertEquals(audio, MaterialPaths.getDirectory("audio"));
        assertEquals(audio, MaterialPaths.getDir("audio"));
        assertEquals(MaterialPaths.getPath("stock_media"), MaterialPaths.getMaterialPath("stock_media"));
        assertNotEquals(MaterialPaths.getDirPath("cover"), audio);
    }

    @Test
    public void writersAndReadersAgree() {
        // templates are downloaded to templateDir + md5 + ".zip", unzipped to templateDir + md5 and read from rootDir + md5
        assertEquals(MaterialPaths.templateDir, MaterialPaths.rootDir);
        assertEquals(MaterialPaths.TEMPLATE_DIR, MaterialPaths.rootDir);
        // drafts written by FlowLogToFile to getDirPath("flowlog") are the ones ProjectListManager lists
        assertEquals(MaterialPaths.getDirPath("flowlog"), MaterialPaths.getProjectPath("flowlog"));
        assertNotEquals(MaterialPaths.getProjectPath("flowlog"), MaterialPaths.getTemplatePath("flowlog"));
        // the sticker store writes its lists under one name and reads them under another
        assertEquals(MaterialPaths.STICKER_STORE_DIR, MaterialPaths.CACHE_DIR);
        assertEquals(MaterialPaths.STICKER_STORE_DIR, MaterialPaths.stickerCacheDir);
        assertEquals(MaterialPaths.STICKER_STORE_LIST_FILE, MaterialPaths.ALT_CACHE_FILE);
        assertEquals(MaterialPaths.STICKER_LIST_FILE, MaterialPaths.stickerCacheFileAlt);
        assertEquals(MaterialPaths.STICKER_STORE_BANNER_FILE, MaterialPaths.CACHE_FILE);
        assertEquals(MaterialPaths.BANNER_FILE, MaterialPaths.stickerCacheFile);
        assertNotEquals(MaterialPaths.STICKER_LIST_FILE, MaterialPaths.BANNER_FILE);
        // tutorials are written to TUTORIAL_DIR and read from TUTORIALS_DIR
        assertEquals(MaterialPaths.TUTORIAL_DIR, MaterialPaths.TUTORIALS_DIR);
    }
}
