/*
 * Checks that a failed list request for one classify leaves the results holding the entries saved
 * earlier in that classify's folder, in file order and stamped with that folder as their dir.
 */
package com.media.editor.material.download;

import static org.junit.Assert.assertEquals;

import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/** The material pre-download's error path: when a classify's list request fails, the list saved by the last good answer is used. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyListCallbackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void failedRequestFallsBackToTheSavedList() throws Exception {
        StickerAnimationClassifyBean classify = new StickerAnimationClassifyBean();
        // The trailing separator matters: the last assertion compares each result's dir with this
        // exact string.
        classify.dir = tmp.getRoot().getPath() + File.separator;
        // The saved list the callback is expected to read back: two entries, so order and count
        // can both be checked.
        FileUtil.writeFile(new File(classify.dir, "file_animation_classify_list.txt"),
                "[{\"id\":\"54011\",\"downurl\":\"http://127.0.0.1:9/files/sticker/circle.png\",\"md5\":\"aa\"},"
                        + "{\"id\":\"54012\",\"downurl\":\"http://127.0.0.1:9/files/sticker/diamond.png\",\"md5\":\"bb\"}]");
        CopyOnWriteArrayList<PIPMaterialBean> results = new CopyOnWriteArrayList<>();
        // Only the failure path runs here, with a server error status.
        new ClassifyListCallback(null, results, Collections.singletonList(classify), classify).onFailure(500, "server down");
        assertEquals(2, results.size());
        // The second saved id in second place shows file order is kept.
        assertEquals("54012", results.get(1).getId());
        assertEquals(classify.dir, results.get(0).dir);
    }
}
