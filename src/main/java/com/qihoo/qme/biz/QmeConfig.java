/*
 * Reads settings from two property sets: one bundled as an app asset and loaded once, and an
 * optional file at the root of external storage that is re-read whenever its modification time
 * changes. Lookups merge the two, and a non-empty external value overrides the asset value. init
 * must run first, because it sets the share directory, loads the asset set and copies it there. A
 * ReentrantLock guards the shared configs array between reloads and lookups.
 */
package com.qihoo.qme.biz;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.solradex.framework.enter.GPApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

public class QmeConfig {
    private static final String EXTERNAL_CONFIG_FILE = "qmed.properties";
    private static final String ASSET_CONFIG_FILE = "qme.properties";
    private String shareDir;
    /**
     * Index 0 holds the asset properties and index 1 the external ones; getMergedValue relies on
     * this order so that index 1 wins.
     */
    private Properties[] configs = {null, null};
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Modification time of the external file at its last successful load; 0 means nothing has been
     * loaded yet, so the first existing file gets read.
     */
    private long lastExternalModified = 0;

    protected QmeConfig() {

    }

    private static String getExternalConfigPath() {
        String ret = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        ret += EXTERNAL_CONFIG_FILE;
        return ret;
    }

    private void reloadExternalConfig() {
        String path = getExternalConfigPath();

        // A deleted external file empties the external set, so its old values stop overriding the
        // asset ones.
        if (!fileExists(path)){
            lock.lock();
            if (configs[1] != null) {
                configs[1].clear();
            }
            lock.unlock();
            return;
        }

        long modified = new File(path).lastModified();

        // Only a changed timestamp triggers a re-parse; on a read error the old set and timestamp
        // are kept, so the load is retried on the next lookup.
        if (lastExternalModified != modified){
            Properties properties = new Properties();
            // The new set is parsed outside the lock and swapped in whole, so readers see either
            // the old or the new properties, never a partial load.
            try (FileInputStream in = new FileInputStream(path)) {
                properties.load(in);
                lock.lock();
                configs[1] = properties;
                lock.unlock();
                lastExternalModified = modified;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void init(Context context) {
        // shareDir must be set before loadAssetConfig, which creates that directory and copies the
        // asset file into it.
        shareDir = context.getFilesDir().getAbsolutePath() + "/share";
        loadAssetConfig(context);
        reloadExternalConfig();
    }

    public int getLogLevel() {
        // The default is 21 in debug mode and 30 otherwise; a configured value that is not an
        // integer makes Integer.valueOf throw NumberFormatException.
        String level = String.valueOf(GPApplication.getInstance().isDebugMode() ? 21 : 30);
        return Integer.valueOf(getMergedValue("log.level", level));
    }

    public boolean isLogTimingsEnabled() {
        return getMergedValue("debug.log_timings", "0").equals("1");
    }

    public String getMltDir() {
        return shareDir + "/mlt";
    }

    public String getShareDir() {
        return shareDir;
    }

    /**
     * Every merged read first reloads the external file if needed; empty values count as absent,
     * so with asset log.level=30 and an empty external log.level the result stays 30.
     */
    private String getMergedValue(String key, String defaultValue) {
        reloadExternalConfig();
        String result = null;
        lock.lock();

        for (int i = 0; i < configs.length; ++i) {
            if (configs[i] == null) {
                continue;
            }
            String v = configs[i].getProperty(key);
            if (!TextUtils.isEmpty(v)) {
                result = v;
            }
        }

        lock.unlock();

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * Same lookup as getMergedValue, but restricted to the external set, ignoring asset values.
     */
    private String getExternalValue(String key, String defaultValue) {
        reloadExternalConfig();
        String result = null;
        lock.lock();

        if (configs[1] != null) {
            String v = configs[1].getProperty(key);
            if (!TextUtils.isEmpty(v)) {
                result = v;
            }
        }
        lock.unlock();

        if (result != null) {
            return result;
        }

        return defaultValue;
    }

    /**
     * isEnabled() is the crash-dump switch (whether the breakpad library is wanted).
     * Whenever the external file exists, only its own setting counts. A file that lacks
     * crashdump.enabled therefore disables crash dumps, even though the asset default is on.
     */
    public boolean isEnabled() {
        return isCrashDumpEnabled();
    }

    public boolean isCrashDumpEnabled() {
        // When the external file is missing, the reload inside getMergedValue has emptied the
        // external set, so this reflects the asset setting or defaults to on.
        boolean asConfig = getMergedValue("crashdump.enabled", "1").equals("1");
        return fileExists(getExternalConfigPath())
                ? getExternalValue("crashdump.enabled", "0").equals("1")
                : asConfig;
    }

    private void loadAssetConfig(Context context) {
        // The lock is held across the whole load, and the early return makes repeated init calls
        // load the asset set once; if the asset cannot be read, configs[0] stays null and a later
        // init tries again.
        lock.lock();
        if (configs[0] != null) {
            lock.unlock();
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(ASSET_CONFIG_FILE)) {
            properties.load(in);
            configs[0] = properties;

            File mltDir = new File(getShareDir());
            if (!mltDir.exists()) {
                // mkdir creates a single level, which is enough here because the share directory
                // sits directly under the app files directory.
                mltDir.mkdir();
            }
            copyAsset(context.getAssets(), ASSET_CONFIG_FILE, getShareDir());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lock.unlock();
    }

    public String getString(String key, String defaultValue) {
        return getMergedValue(key, defaultValue);
    }

    private static boolean fileExists(String path) {
        File src = new File(path);
        return src.exists();
    }

    /**
     * Copies the asset byte for byte, 1 KB at a time, to destDir plus the asset path; returns true
     * after a complete copy and false if any step throws.
     */
    private static boolean copyAsset(AssetManager assetManager,
                                     String sourcePath,
                                     String destDir) {
        int len;
        byte[] buffer = new byte[1024];
        try {
            InputStream is = assetManager.open(sourcePath);
            if (is != null) {
                String dstFile = destDir + "/" + sourcePath;
                FileOutputStream fos = new FileOutputStream(dstFile);
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.flush();
                fos.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
