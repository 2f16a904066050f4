package com.media.editor.stickerstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Room-backed sticker store: a saved pack and its unlock are read back from the database
 * file, a save replaces the row with the same id, and only installed packs, or packs due
 * "tomorrow" whose 24 hours have passed, are visible, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreDataBaseTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The database and its cache are static, so each test starts from an empty table.
        onWorker(() -> {
            StickerStoreDataBase.getDatabase(context).clearAllTables();
            return null;
        });
        StickerStoreDataBase.cachedList = null;
    }

    // Room refuses the main thread, so every call runs on a worker as the app's tasks do.
    private <T> T onWorker(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    private static StickerStoreBean pack(String id, int state, long tomoTime) {
        StickerStoreBean bean = new StickerStoreBean();
        bean.setId(id);
        bean.setTitle("pack " + id);
        bean.setState(state);
        bean.setTomo_time(tomoTime);
        return bean;
    }

    private List<StickerStoreBean> readFromDisk() throws Exception {
        StickerStoreDataBase.cachedList = null;
        return onWorker(() -> new ArrayList<>(StickerStoreDataBase.loadAll(context)));
    }

    @Test
    public void unlockIsSavedAndReadBack() throws Exception {
        StickerStoreBean bean = pack("s1", StickerStoreBean.STATE_INSTALLED, 0);
        onWorker(() -> {
            StickerStoreDataBase.saveBean(context, bean);
            return null;
        });
        assertFalse(readFromDisk().get(0).unlock);

        bean.unlock = true;
        onWorker(() -> {
            StickerStoreDataBase.updateUnlock(context, bean);
            return null;
        });

        List<StickerStoreBean> stored = readFromDisk();
        assertEquals(1, stored.size());
        assertEquals("s1", stored.get(0).getId());
        assertTrue(stored.get(0).unlock);
    }

    @Test
    public void saveReplacesTheRowAndVisibleListFollowsTheState() throws Exception {
        long now = System.currentTimeMillis();
        onWorker(() -> {
            StickerStoreDataBase.saveBean(context, pack("a", StickerStoreBean.STATE_INSTALLED, 0));
            StickerStoreDataBase.saveBean(context, pack("b", StickerStoreBean.STATE_TOMORROW, now - 1000L));
            StickerStoreDataBase.saveBean(context, pack("c", StickerStoreBean.STATE_TOMORROW, now - 90_000_000L));
            StickerStoreDataBase.saveBean(context, pack("d", 0, 0));
            StickerStoreDataBase.saveBean(context, pack("a", StickerStoreBean.STATE_INSTALLED, 0));
            return null;
        });
        assertEquals(4, readFromDisk().size());

        List<StickerStoreBean> visible = onWorker(() -> StickerStoreDataBase.getVisibleList(context));
        assertEquals(2, visible.size());
        // "a" was written last (REPLACE gives it a new row), so it is the newest.
        assertEquals("a", visible.get(0).getId());
        assertEquals("c", visible.get(1).getId());
    }

    @Test
    public void versionThreeStoreKeepsItsPacksWhenUpgraded() throws Exception {
        // A store written by version 3, before isFirstShow existed.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("upgrade.db"), null);
        old.execSQL("CREATE TABLE `sticker_store` (`thumb` TEXT, `sort` TEXT, `id` TEXT NOT NULL, `title` TEXT, `thumb_mini` TEXT, "
                + "`thumb_max` TEXT, `amount` INTEGER NOT NULL, `extra1` TEXT, `extra2` TEXT, `extra3` TEXT, `shortname` TEXT, "
                + "`unlock` INTEGER NOT NULL, `state` INTEGER NOT NULL, `tomo_time` INTEGER NOT NULL, `flag` TEXT, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO sticker_store (id, title, amount, unlock, state, tomo_time) VALUES ('old', 'kept', 3, 1, 2, 0)");
        old.setVersion(3);
        old.close();

        StickerStoreDataBase upgraded = Room.databaseBuilder(context, StickerStoreDataBase.class, "upgrade.db")
                .addMigrations(StickerStoreDataBase.migration3to4)
                .build();
        List<StickerStoreBean> rows = onWorker(() -> upgraded.getDao().getAll());
        upgraded.close();

        assertEquals(1, rows.size());
        assertEquals("kept", rows.get(0).getTitle());
        assertTrue(rows.get(0).unlock);
        assertFalse(rows.get(0).isFirstShow);
    }
}
