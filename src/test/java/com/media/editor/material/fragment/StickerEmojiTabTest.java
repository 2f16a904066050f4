/*
 * Copies the stub backend catalogue to a temporary folder, sets "emoji" on category 5401 in its
 * categories.json, and points the backend server at that copy before starting it. The test then
 * opens the sticker panel, waits until its second tab's page is in emoji mode, taps the first
 * emoji and polls, running the download service each time, until the editor holds a sticker from
 * that emoji's file.
 */
package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.media.editor.AppStart;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The sticker panel with an emoji category from the backend (the catalogue's "Shapes" marked emoji): its page opens on
 * the emoji grid, and a tapped emoji is added to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerEmojiTabTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        // The edit below goes to the copy only, so the stub catalogue stays as it is for other
        // tests.
        Path from = Paths.get("stubs/backend/catalogue"), to = Files.createTempDirectory("catalogue");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk gives each directory before its contents, so every folder exists before
            // its files are copied; REPLACE_EXISTING lets the root land on the temp folder already
            // made.
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path categories = to.resolve("categories.json");
        // OrderedField keeps each category's keys in file order when written back.
        JSONArray all = (JSONArray) JSON.parse(new String(Files.readAllBytes(categories), StandardCharsets.UTF_8), Feature.OrderedField);
        for (Object c : all) {
            if ("5401".equals(((JSONObject) c).getString("id"))) {
                ((JSONObject) c).put("emoji", 1);
            }
        }
        Files.write(categories, all.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Set before the server starts, so it serves the edited copy.
        System.setProperty("backend.catalogue", to.toString());
        backend.BackendServer.start();
    }

    @Test
    public void emojiPageAddsTheTappedEmoji() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        StickerClassifyFragment panel = StickerPanelTest.openPanel(activity, editor);
        // Tab 1 is the second tab; the wait holds until its page is in emoji mode.
        StickerTabItemFragment page = StickerPanelTest.openTab(panel, editor, 1, f -> f.isEmojiMode);
        assertEquals("Circle", page.materials.get(0).getTitle());
        page.gridView.performItemClick(page.gridView.getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> {
            // Runs any download service started since the last poll; without it the download would
            // never finish.
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor.currentSticker != null;
        }));
        assertEquals(page.materials.get(0).getFilePath(), panel.getCurrentStickerPath());
    }
}
