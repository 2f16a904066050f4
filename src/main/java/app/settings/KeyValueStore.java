package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Small typed values kept in the app's preference stores: one default store and named ones ("vip",
 * "qme_cloud_config", the promo policy's store...). A value is read with the type of its default, so a key must be
 * read with the type it was written with.
 */
public class KeyValueStore {
    static final String DEFAULT_STORE = "app_settings";

    private static final KeyValueStore instance = new KeyValueStore();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return instance;
    }

    private static SharedPreferences store(Context context, String storeName) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public Object getValue(Context context, String key, Object defaultValue) {
        return getValueFrom(context, DEFAULT_STORE, key, defaultValue);
    }

    public void putValue(Context context, String key, Object value) {
        putValueTo(context, DEFAULT_STORE, key, value);
    }

    @SuppressWarnings("unchecked")
    public Object getValueFrom(Context context, String storeName, String key, Object defaultValue) {
        SharedPreferences sp = store(context, storeName);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Writes at once (commit), so a value read right after, from any thread, is the new one.
     */
    @SuppressWarnings("unchecked")
    public void putValueTo(Context context, String storeName, String key, Object value) {
        SharedPreferences.Editor editor = store(context, storeName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * Removes one key of a named store.
     */
    public void removeValue(Context context, String storeName, Object key) {
        store(context, storeName).edit().remove(String.valueOf(key)).commit();
    }

    /**
     * Empties a whole named store.
     */
    public void clearStore(Context context, String storeName) {
        store(context, storeName).edit().clear().commit();
    }

    /**
     * Values are written through at once (see putValueTo), so no store holds anything back to be moved or flushed.
     */
    public void migrateLegacyStores(Context context) {
    }
}
