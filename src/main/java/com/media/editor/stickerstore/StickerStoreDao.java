/*
 * Room data access for the sticker_store table: insert replaces any row with the same id, getAll
 * reads every row, and the two updates change isFirstShow or unlock for one id.
 */
package com.media.editor.stickerstore;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StickerStoreDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StickerStoreBean... stickerStoreBean);

    @Query("SELECT * FROM sticker_store")
    List<StickerStoreBean> getAll();

    @Query("UPDATE sticker_store SET isFirstShow=:firstShow WHERE id = :id")
    void updateFirstShow(String id, boolean firstShow);

    @Query("UPDATE sticker_store SET unlock=:unLock WHERE id = :id")
    void updateUnlock(String id, boolean unLock);

}
