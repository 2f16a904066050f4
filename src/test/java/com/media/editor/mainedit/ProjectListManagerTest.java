/*
 * Each test writes project files straight into the manager's project folder, then calls load,
 * addProject or removeProject and checks the lists that getItems returns. getItems(false) holds
 * the drafts and getItems(true) the templates. setUp empties the folder first, so no file from an
 * earlier test is listed.
 */
package com.media.editor.mainedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the draft list rests on. load() lists the project files of the draft folder and of the
 * template-copy folder: projects and templates apart, backups and .nv files never listed, obsolete types deleted,
 * an unreadable file replaced by its backup; addProject puts a copy first, removeProject takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectListManagerTest {
    private ProjectListManager manager;
    private File projectDir;

    @Before
    public void setUp() {
        manager = ProjectListManager.getInstance();
        projectDir = new File(manager.getProjectDir());
        // mkdirs comes first because listFiles returns null for a missing folder, and the loop
        // would then throw.
        projectDir.mkdirs();
        for (File f : projectDir.listFiles()) {
            f.delete();
        }
    }

    private File write(String name, String text) throws IOException {
        File f = new File(projectDir, name);
        // Try-with-resources closes the writer, so the text is on disk before the manager reads
        // the file.
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    private static List<String> names(List<MyProjectItem> items) {
        List<String> out = new ArrayList<>();
        for (MyProjectItem item : items) {
            out.add(item.name);
        }
        return out;
    }

    @Test
    public void loadSortsDraftsAndSkipsBackupsAndObsoleteTypes() throws IOException {
        write("a", "{\"materialType\":0,\"projectName\":\"Trip\",\"clipsCount\":3}");
        write("a.backups", "{\"materialType\":0,\"projectName\":\"Old trip\"}");
        write("b", "{\"materialType\":2,\"projectName\":\"Made template\"}");
        File obsolete = write("c", "{\"materialType\":6,\"projectName\":\"Gone\"}");
        write("d", "not json");
        write("d.backups", "{\"materialType\":9,\"projectName\":\"Saved by backup\"}");

        // Of the six files, the drafts are "Trip" and d's backup, "Saved by backup". b, of type 2,
        // is the only template. a.backups is never listed, and c, of type 6, is deleted from disk.
        assertTrue(manager.load());

        List<String> projects = names(manager.getItems(false));
        assertEquals(2, projects.size());
        assertTrue(projects.contains("Trip"));
        assertTrue(projects.contains("Saved by backup"));
        assertEquals(1, manager.getItems(true).size());
        assertEquals("Made template", manager.getItems(true).get(0).name);
        // Looked up by name, because the test does not check the order of the drafts.
        assertEquals(3, manager.getItems(false).get(projects.indexOf("Trip")).clipsCount);
        assertFalse(obsolete.exists());
    }

    @Test
    public void addedCopyComesFirstAndRemovedDraftLeavesTheList() throws IOException {
        write("a", "{\"materialType\":0,\"projectName\":\"Trip\"}");
        manager.load();
        File copy = write("a@cme2", "{\"materialType\":0,\"projectName\":\"Trip copy\"}");

        // The copy goes in ahead of the loaded "Trip", so the list grows from one item to two.
        manager.addProject(copy.getAbsolutePath());
        assertEquals("Trip copy", manager.getItems(false).get(0).name);
        assertEquals(2, manager.getItems(false).size());

        // false names the draft list. Once the copy is removed, "Trip" is the only draft left.
        manager.removeProject(false, copy.getAbsolutePath());
        assertEquals(1, manager.getItems(false).size());
        assertEquals("Trip", manager.getItems(false).get(0).name);
    }
}
