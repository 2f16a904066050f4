/*
 * Keeps an in-memory list of GPData records plus a trash list and syncs them with a LibDbManager
 * database. A database must be opened first with openDbWithConfig or openDbWithFilePath; until
 * then loadDatas, saveDatas and dropTable do nothing. Removing data moves it to the trash and
 * updateData moves it back; saveDatas deletes trashed rows and stores live ones through encryptor,
 * while loadDatas refills the list through decryptor.
 */
package com.solradex.framework.data;

import com.badlogic.utils.Logger2;
import com.solradex.framework.broadcast.GPBroadCast;
import com.solradex.framework.broadcast.GPBroadCastFrame;
import com.solradex.manager.LibDb;
import com.solradex.manager.LibDbManager;
import com.solradex.manager.LibDbManager.DbConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GPDataManager extends GPBroadCastFrame {

    /**
     * datas holds live records; trushes holds removed ones, whose rows saveDatas deletes from the
     * database.
     */
    private List<GPData> datas, trushes;

    /**
     * Entity class passed to findAll and dropTable; a null type makes dropTable a no-op.
     */
    private Class<? extends GPData> dataType;

    private LibDbManager db;

    public GPDataManager(Class<? extends GPData> dataType, GPBroadCast... casts) {
        super();
        this.dataType = dataType;
        datas = Collections.synchronizedList(new ArrayList<GPData>());
        trushes = Collections.synchronizedList(new ArrayList<GPData>());
        for (GPBroadCast cast : casts) {
            addBroadCast(cast);
        }
    }

    public abstract GPData encryptor(GPData data);

    public abstract GPData decryptor(GPData data);

    public synchronized void dropTable() {
        if (dataType != null && db != null) {
            db.dropTable(dataType);
        }
    }

    /**
     * 获得data
     *
     * @param index
     * @return
     */
    public synchronized GPData getData(int index) {
        // Out-of-range indexes, negatives included, return null rather than throwing.
        if (index > -1 && index < datas.size()) {
            return datas.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取Datas数量
     *
     * @return
     */
    public synchronized int getDataCount() {
        return datas.size();
    }

    /**
     * 获得Datas
     *
     * @return
     */
    public synchronized List<GPData> getDatas() {
        // Returns the live list itself, so changes made by the caller act on the manager's data.
        return datas;
    }

    /**
     * 获得trush
     *
     * @param index
     * @return
     */
    public synchronized GPData getTrush(int index) {
        if (index > -1 && index < trushes.size()) {
            return trushes.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取Trush数量
     *
     * @return
     */
    public synchronized int getTrushCount() {
        return trushes.size();
    }

    public boolean isInData(GPData t) {
        return datas.contains(t);
    }

    public boolean isInTrush(GPData t) {
        return trushes.contains(t);
    }

    /**
     * 加载本地数据到内存中
     */
    public synchronized void loadDatas() {
        if (db != null) {
            // Both lists are cleared first, so unsaved edits and pending deletions are lost on
            // reload.
            trushes.clear();
            datas.clear();
            List<? extends GPData> list = db.findAll(dataType);
            if (list != null) {
                for (GPData t : list) {
                    // Each stored row passes through decryptor before it is kept.
                    datas.add(decryptor(t));
                }
            }
        }
    }

    /**
     * 打开数据库
     *
     * @param config
     */
    public synchronized void openDbWithConfig(DbConfig config) {
        if (config != null) {
            db = LibDb.getLibDbManager(config);
        } else {
            Logger2.e("LiveFramework", "config is null, openDb failed!");
        }
    }

    /**
     * 通过文件路径和数据库文件名打开数据库
     *
     * @param dirPath
     * @param dbName
     */
    public synchronized void openDbWithFilePath(String dirPath, String dbName) {
        File dir = new File(dirPath);
        DbConfig config = new DbConfig();
        config.setDbDir(dir);
        config.setDbName(dbName);
        db = LibDb.getLibDbManager(config);
    }

    /**
     * 移除所有数据
     *
     * @param isClearTrush 是否清空回收站
     */
    public synchronized void removeAllData(boolean isClearTrush) {
        if (!isClearTrush) {
            // With false, every live item moves to the trash so the next save deletes its rows;
            // with true, the trash is emptied and the live items are simply dropped, so their rows
            // stay in the database.
            trushes.addAll(datas);
        } else {
            // 清空回收站
            trushes.clear();
        }
        datas.clear();
    }

    /**
     * 移除数据
     *
     * @param data
     */
    public synchronized void removeData(GPData data) {
        if (datas.remove(data)) {
            trushes.add(data);
        }
    }

    /**
     * 移除数据
     *
     * @param index
     */
    public synchronized void removeData(int index) {
        if (index > -1 && index < datas.size()) {
            GPData data = datas.get(index);
            // remove(Object) drops the first equal element, which is the one at index unless an
            // equal element comes earlier.
            if (datas.remove(data)) {
                trushes.add(data);
            }
        }
    }

    /**
     * 保存数据到数据库，trush中有数据的将直接移除数据库数据
     */
    public synchronized void saveDatas() {
        if (db != null) {
            // Trashed rows are deleted before live items are saved; neither list is cleared
            // afterwards, so the same trash is sent to delete on each later save until a reload or
            // removeAllData(true).
            for (GPData t : trushes) {
                db.delete(t);
            }
            for (GPData data : datas) {
                db.saveOrUpdate(encryptor(data));
            }
        }
    }

    /**
     * 根据weight由大到小排序
     */
    public void sortAsBig() {
        // Not synchronized on the manager; equal weights keep their order because Collections.sort
        // is stable.
        Collections.sort(datas, bigWeightComparator);
    }

    /**
     * 根据weight由小到大排序
     */
    public void sortAsSmall() {
        Collections.sort(datas, smallWeightComparator);
    }

    /**
     * 更新data，从trush中移除并加入datas
     *
     * @param data
     */
    public synchronized void updateData(GPData data) {
        // Moves data out of the trash and adds it to the live list unless an equal item is already
        // there, so calling it twice adds it once.
        if (isInTrush(data)) {
            trushes.remove(data);
        }
        if (!isInData(data)) {
            datas.add(data);
        }
    }

    /**
     * Returns 1 when d weighs less, so heavier items come first: weights 3, 7, 5 sort to 7, 5, 3.
     */
    private Comparator<GPData> bigWeightComparator = new Comparator<GPData>() {

        @Override
        public int compare(GPData d, GPData d2) {
            if (d.getDataWeight() == d2.getDataWeight()) {
                return 0;
            } else if (d.getDataWeight() < d2.getDataWeight()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    /**
     * Mirror of the other comparator: weights 3, 7, 5 sort to 3, 5, 7.
     */
    private Comparator<GPData> smallWeightComparator = new Comparator<GPData>() {

        @Override
        public int compare(GPData d, GPData d2) {
            if (d.getDataWeight() == d2.getDataWeight()) {
                return 0;
            } else if (d.getDataWeight() > d2.getDataWeight()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

}
