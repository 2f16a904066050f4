/*
 * Gives typed access to a named private SharedPreferences file. The runtime type of the value or
 * default, String, Integer, Boolean, Float or Long, picks the getter or putter. The file name is
 * passed with each call. A null Context makes reads return the default, null or false, and makes
 * writes no-ops.
 */
package com.media.editor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsUtils {
    public static Object getPreference(Context context, String spFileName, String key, Object defaultObject) {
        Object type;
        // Precomputes the result for a null context: the default itself when its type is
        // supported, otherwise null.
        if (defaultObject instanceof String) {
            type = (String)defaultObject;
        } else if (defaultObject instanceof Integer) {
            type = (Integer)defaultObject;
        } else if (defaultObject instanceof Boolean) {
            type = (Boolean)defaultObject;
        } else if (defaultObject instanceof Float) {
            type = (Float)defaultObject;
        } else if (defaultObject instanceof Long) {
            type = (Long)defaultObject;
        } else {
            type = null;
        }

        if (context == null) {
            return type;
        } else {
            SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
            if (sp == null) {
                type = type;
            } else if (defaultObject instanceof String) {
                type = sp.getString(key, (String)defaultObject);
            } else if (defaultObject instanceof Integer) {
                type = sp.getInt(key, (Integer)defaultObject);
            } else if (defaultObject instanceof Boolean) {
                type = sp.getBoolean(key, (Boolean)defaultObject);
            } else if (defaultObject instanceof Float) {
                type = sp.getFloat(key, (Float)defaultObject);
            } else if (defaultObject instanceof Long) {
                type = sp.getLong(key, (Long)defaultObject);
            } else {
                // An unsupported or null default, such as a Double, returns null even if the key
                // exists.
                type = null;
            }

            return type;
        }
    }

    public static void putPreference(Context context, String spFileName, String key, Object object) {
        if (context != null) {
            if (object != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
                if (object instanceof String) {
                    editor.putString(key, (String)object);
                } else if (object instanceof Integer) {
                    editor.putInt(key, (Integer)object);
                } else if (object instanceof Boolean) {
                    editor.putBoolean(key, (Boolean)object);
                } else if (object instanceof Float) {
                    editor.putFloat(key, (Float)object);
                } else if (object instanceof Long) {
                    editor.putLong(key, (Long)object);
                } else {
                    // Other types are saved as their toString() text. A Double 1.5 becomes the
                    // String "1.5", which getPreference returns only when given a String default.
                    editor.putString(key, object.toString());
                }

                editor.apply();
                // apply() starts an asynchronous write, then commit() writes synchronously on this
                // thread, so the call waits for the disk.
                editor.commit();

            }
        }
    }

    public static void removePreference(Context context, String spFileName, String key) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            // Removal is written asynchronously with apply() only, unlike putPreference.
            editor.apply();
        }
    }

    public static Map<String, ?> getAllPreferences(Context context, String spFileName) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences sp = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
            // Returns every key in the file with its stored value; an empty file gives an empty
            // map.
            return sp.getAll();
        }
    }

    public static void clearPreferences(Context context, String spFileName) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
            editor.clear();
            // clear() removes every key in the file, written asynchronously.
            editor.apply();
        }
    }

    public static boolean containsPreference(Context context, String spFileName, String key) {
        return context == null ? false : context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).contains(key);
    }
}
