/*
 * Provides the single Room database holding sticker_store, together with an in-memory copy of its
 * rows. loadAll reads every row once and keeps them in cachedList. The update and save methods
 * write to the database and then patch that list so it stays in step. getVisibleList filters the
 * list by install state and reverses it, and every query goes through getDatabase, which builds
 * the instance on first use.
 */
package com.media.editor.stickerstore;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Database(entities = {StickerStoreBean.class}, version = 4, exportSchema = true)
public abstract class StickerStoreDataBase extends RoomDatabase {
    private static StickerStoreDataBase instance;

    public abstract StickerStoreDao getDao();

    // Uses the application context so the singleton does not keep the caller alive. Room drops and
    // rebuilds the tables when no migration path exists, and uses the registered migration from 3
    // to 4. Without allowMainThreadQueries, Room rejects queries on the main thread, so callers
    // must run these methods off it.
    private static synchronized void initDatabase(Context context) {
        if (instance == null) {
            synchronized (StickerStoreDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), StickerStoreDataBase.class, "common_local_data.db")
                            .addMigrations(migration3to4)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }

    }

    static final Migration migration3to4 = new AddIsFirstShowMigration(3, 4);

    //备份一份数据，不需要每次都去查询数据库
    static List<StickerStoreBean> cachedList = null;

    public static List<StickerStoreBean> loadAll(Context context) {
        if (cachedList == null) {
            cachedList = getDatabase(context).getDao().getAll();
        }
        return cachedList;
    }

    public static void updateFirstShow(Context context, StickerStoreBean stickerStoreBean) {
        getDatabase(context).getDao().updateFirstShow(stickerStoreBean.getId(), stickerStoreBean.isFirstShow);
        if (cachedList != null) {
            for (StickerStoreBean item : cachedList) {
                if (item != null && stickerStoreBean != null && TextUtils.equals(item.getId(), stickerStoreBean.getId())) {
                    item.isFirstShow = stickerStoreBean.isFirstShow;
                }
            }
        }
    }

    public static StickerStoreDataBase getDatabase(Context context) {
        initDatabase(context);
        return instance;
    }

    public static void updateUnlock(Context context, StickerStoreBean stickerStoreBean) {
        getDatabase(context).getDao().updateUnlock(stickerStoreBean.getId(), stickerStoreBean.unlock);
        if (cachedList != null) {
            for (StickerStoreBean item : cachedList) {
                if (item != null && stickerStoreBean != null && TextUtils.equals(item.getId(), stickerStoreBean.getId())) {
                    item.unlock = stickerStoreBean.unlock;
                }
            }
        }
    }

    // REPLACE overwrites a row with the same id. In the cache, remove matches by id through
    // equals, so the old entry is dropped and the new one added at the end.
    public static void saveBean(Context context, StickerStoreBean stickerStoreBean) {
        getDatabase(context).getDao().insert(stickerStoreBean);
        if (cachedList != null) {
            cachedList.remove(stickerStoreBean);
            cachedList.add(stickerStoreBean);
        }
    }

    public static List<StickerStoreBean> getVisibleList(Context context) {
        List<StickerStoreBean> resultList = new ArrayList<>();

        List<StickerStoreBean> queryList = loadAll(context);
        for (StickerStoreBean bean : queryList) {
            // States other than 1 and 2, including 0, add nothing; state 1 needs more than
            // 86400000 ms since tomo_time, the same rule as isInstalled.
            int state = bean.getState();
            if (state == StickerStoreBean.STATE_INSTALLED) {
                // 已经安装
                resultList.add(bean);
                continue;
            } else if (state == StickerStoreBean.STATE_TOMORROW) {
                // 24小时以后的
                if (System.currentTimeMillis() - bean.getTomo_time() <= 86400000L) {
                    // 24小时以内
                    continue;
                }
                resultList.add(bean);
            }
        }

        // Reverses the list order, so entries appended by saveBean come first.
        Collections.reverse(resultList);
        return resultList;
    }

}
