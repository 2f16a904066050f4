/*
 * Wraps the xUtils DbManager so callers never handle DbException themselves. DbConfig carries the
 * name, directory, version and upgrade listener. The constructor copies these into a DaoConfig,
 * turns on transactions, routes upgrade callbacks to the listener, and then opens the database
 * through x.getDb. Each data method checks that the manager exists and forwards the call. On
 * DbException it logs and falls back: null for lookups and cursors, -1 for update/delete counts,
 * and nothing for void calls. LibKeyValue and LibSqlInfo wrap xUtils bind arguments and
 * statements.
 */
package com.solradex.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LibDbManager {
	/**
	 * 数据库键值对
	 */
	public static class LibKeyValue {
		/**
		 * Built once in the constructor; getKeyValue hands this same instance to
		 * SqlInfo.addBindArg.
		 */
		private KeyValue kv;

		public LibKeyValue(String key, Object value) {
			kv = new KeyValue(key, value);
		}

		public KeyValue getKeyValue() {
			return kv;
		}
	}

	/**
	 * 数据库升级监听
	 */
	public interface DbUpdateListener {
		public void update(DbManager db, int oldVersion, int newVersion);
	}
	
	/**
	 * 数据库配置
	 */
	public static class DbConfig {
		/**
		 * Default kept whenever setDbName receives null or an empty string, so setDbName("")
		 * leaves this value unchanged.
		 */
		private String dbName = "living360.db";

		private int dbVersion = 1;

		/**
		 * Stays null unless setDbDir is called, and is passed unchanged to DaoConfig.
		 */
		private File dbDir;// 数据库目录

		/**
		 * Read through mDbConfig only when the upgrade callback fires, not when the manager is
		 * built.
		 */
		private DbUpdateListener updateListener;

		public DbConfig() {

		}

		public File getDbDir() {
			return dbDir;
		}

		public String getDbName() {
			return dbName;
		}
		public int getDbVersion() {
			return dbVersion;
		}

		public DbUpdateListener getUpdateListener() {
			return updateListener;
		}

		public DbConfig setDbDir(File dbDir) {
			this.dbDir = dbDir;
			return this;
		}

		/**
		 * Null or empty names are ignored, so the previous name stays in effect and chaining still
		 * works.
		 */
		public DbConfig setDbName(String dbName) {
			if (!TextUtils.isEmpty(dbName)) {
				this.dbName = dbName;
			}
			return this;
		}

		/**
		 * Copied into DaoConfig; raising it above the stored version makes xUtils fire the upgrade
		 * callback with the old and new numbers.
		 */
		public DbConfig setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
			return this;
		}

		/**
		 * Returns void, unlike the other setters, so it cannot sit in a setter chain and must be a
		 * separate statement.
		 */
		public void setUpdateListener(DbUpdateListener updateListener) {
			this.updateListener = updateListener;
		}
	}

	/**
	 * 数据库语句
	 */
    public final static class LibSqlInfo {
    	/**
    	 * One SqlInfo per instance; bind arguments accumulate in the order addBindArg or
    	 * addBindArgs is called.
    	 */
    	private SqlInfo sqlInfo;
    	
    	public LibSqlInfo() {
    		this.sqlInfo = new SqlInfo();
    	}

		public LibSqlInfo(String sql) {
			// Must run first so sqlInfo exists before setSql touches it.
			this();
			sqlInfo.setSql(sql);
		}
    	
    	public void addBindArg(LibKeyValue value) {
    		sqlInfo.addBindArg(value.getKeyValue());
    	}

		public void addBindArgs(List<LibKeyValue> list) {
			// Appends in list order after any arguments already added.
			for (LibKeyValue value : list) {
				sqlInfo.addBindArg(value.getKeyValue());
			}
		}

		public String getSql() {
			return sqlInfo.getSql();
		}

		public SqlInfo getSqlInfo() {
			return sqlInfo;
		}
		
		public void setSql(String sql) {
			sqlInfo.setSql(sql);
		}
    }
	
	/**
	 * May be replaced by setDbConfig, but only the upgrade listener lookup sees the new object;
	 * name, directory and version were already copied at construction.
	 */
	private DbConfig mDbConfig = null;
	private DbManager.DaoConfig mDaoConfig = null;
	/**
	 * Opened once in the constructor; every operation checks it for null before use.
	 */
	private DbManager mDbManger = null;

	public LibDbManager(DbConfig dbConfig) {
		mDbConfig = dbConfig;
		mDaoConfig = new DbManager.DaoConfig();
		// With a null config, DaoConfig keeps its own defaults for name, directory and version,
		// and only the error is logged.
		if (dbConfig != null) {
			mDaoConfig.setDbName(dbConfig.getDbName());
			mDaoConfig.setDbDir(dbConfig.getDbDir());
			mDaoConfig.setDbVersion(dbConfig.getDbVersion());
		}
        else {
        	Logger2.e("LiveFrameworkBaseLib", "Error! DbConfig is null!!");
        }

		mDaoConfig.setAllowTransaction(true);
		// Reads mDbConfig when the callback runs, so it follows any later setDbConfig or
		// setUpdateListener call.
		mDaoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {

			@Override
			public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
				if ((mDbConfig != null) && (mDbConfig.getUpdateListener() != null)) {
					mDbConfig.getUpdateListener().update(db, oldVersion, newVersion);
				}
			}

		});
		// Must come after every DaoConfig setting, including the upgrade listener, because getDb
		// works from this configuration.
		mDbManger = x.getDb(mDaoConfig);
	}

	public void close() {
		if (mDbManger != null) {
			// IOException is only logged; the manager reference is kept.
			try {
				mDbManger.close();
			} catch (IOException e) {
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}
	
	public void delete(Object entity) {
		if (mDbManger != null) {
			try {
				mDbManger.delete(entity);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void delete(Class<?> entityType) {
		if (mDbManger != null) {
			try {
				mDbManger.delete(entityType);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void deleteById(Class<?> entityType, Object idValue) {
		if (mDbManger != null) {
			try {
				mDbManger.deleteById(entityType, idValue);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void dropDb() {
		if (mDbManger != null) {
			try {
				mDbManger.dropDb();
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void dropTable(Class<?> entityType) {
		if (mDbManger != null) {
			try {
				mDbManger.dropTable(entityType);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void execNonQuery(LibSqlInfo sqlInfo) {
		// A null statement is skipped silently, with nothing logged.
		if (sqlInfo == null) {
			return;
		}
		if (mDbManger != null) {
			try {
				mDbManger.execNonQuery(sqlInfo.getSqlInfo());
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void execNonQuery(String sql) {
		if (mDbManger != null) {
			try {
				mDbManger.execNonQuery(sql);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	/**
	 * Returns null for null input, a missing manager or a DbException; a non-null Cursor belongs
	 * to the caller to close.
	 */
	public Cursor execQuery(LibSqlInfo sqlInfo) {
		if (sqlInfo == null) {
			return null;
		}
		Cursor cursor = null;
		if (mDbManger != null) {
			try {
				cursor = mDbManger.execQuery(sqlInfo.getSqlInfo());
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return cursor;
	}

	public Cursor execQuery(String sql) {
		if (mDbManger != null) {
			try {
				return mDbManger.execQuery(sql);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return null;
	}

	public int executeUpdateDelete(LibSqlInfo sqlInfo) {
		if (sqlInfo == null) {
			return -1;
		}
		// Stays -1 for null input, a missing manager or a failure. Otherwise it holds the
		// library's count, so an update touching 3 rows returns 3, while 0 means no rows matched
		// rather than an error.
		int nRtn = -1;
		if(mDbManger != null) {
			try {
				SqlInfo dbSqlInfo = sqlInfo.getSqlInfo();
				nRtn = mDbManger.executeUpdateDelete(dbSqlInfo);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return nRtn;
	}

	public int executeUpdateDelete(String sql) {
		if (mDbManger != null) {
			try {
				return mDbManger.executeUpdateDelete(sql);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return -1;
	}

	/**
	 * Returns null when the manager is missing or the query throws; callers must check for it.
	 */
	public <T> List<T> findAll(Class<T> entityType) {
		if (mDbManger != null) {
			try {
				return mDbManger.findAll(entityType);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return null;
	}

	public <T> T findById(Class<T> entityType, Object idValue) {
		if (mDbManger != null) {
			try {
				return mDbManger.findById(entityType, idValue);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return null;
	}

	public <T> T findFirst(Class<T> entityType) {
		if (mDbManger != null) {
			try {
				return mDbManger.findFirst(entityType);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return null;
	}

	public DbConfig getDbConfig() {
		return mDbConfig;
	}

	/**
	 * replace into 语法
	 */
	public void replace(Object entity) {
		if (mDbManger != null) {
			try {
				mDbManger.replace(entity);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}
	
	public void save(Object entity) {
		if (mDbManger != null) {
			try {
				mDbManger.save(entity);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	public void saveOrUpdate(Object entity) {
		if (mDbManger != null) {
			try {
				mDbManger.saveOrUpdate(entity);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}

	/**
	 * Returns null on failure, so a chained where or findAll call needs a null check first.
	 */
	public <T> Selector<T> selector(Class<T> entityType) {
		if (mDbManger != null) {
			try {
				return mDbManger.selector(entityType);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
		return null;
	}

	/**
	 * Does not reopen or move the database; only later upgrade callbacks use the new object.
	 */
	public void setDbConfig(DbConfig mDbConfig) {
		this.mDbConfig = mDbConfig;
	}

	/**
	 * Passes the column names through unchanged, narrowing the update to those columns.
	 */
	public void update(Object entity, String... updateColumnNames) {
		if (mDbManger != null) {
			try {
				mDbManger.update(entity, updateColumnNames);
			} catch (DbException e) {
				e.printStackTrace();
				Logger2.e("LiveFrameworkBaseLib", e);
			}
		}
	}
}
