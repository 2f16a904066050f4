package com.media.editor.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The storage layout the jobs rely on: everything under the app's own storage, directories ending
 * with a separator, one directory per name.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialPathsTest {

    @Test
    public void oneDirectoryPerNameAllUnderTheAppsOwnStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own external storage (Android/data/<package>/), not shared storage
        String own = File.separator + "Android" + File.separator + "data" + File.separator + app.getPackageName() + File.separator;
        for (String dir : new String[]{MaterialPaths.rootDir, MaterialPaths.STICKER_ROOT, MaterialPaths.cachePath,
                MaterialPaths.TEMPLATE_CACHE_DIR, MaterialPaths.STICKER_STORE_DIR, MaterialPaths.getDirPath("audio"),
                MaterialPaths.getTemplatePath("flowlog")}) {
            assertTrue(dir, dir.contains(own));
            assertTrue(dir, dir.endsWith(File.separator));
        }

        String audio = MaterialPaths.getDirPath("audio");
        assertTrue(new File(audio).isDirectory());
        // extracted audio, recorded speech and the VIP check all name the "audio" folder
        assertEquals(audio, MaterialPaths.getDirPath("audio"));
        assertNotEquals(MaterialPaths.getDirPath("cover"), audio);
        // drafts (FlowLogToFile, ProjectListManager) and the templates made from them stay apart
        assertNotEquals(MaterialPaths.getDirPath("flowlog"), MaterialPaths.getTemplatePath("flowlog"));
        // the sticker store keeps its list and its banner in two files of one folder
        assertNotEquals(MaterialPaths.STICKER_STORE_LIST_FILE, MaterialPaths.STICKER_STORE_BANNER_FILE);
    }
}
