package common.logger;

import android.content.Context;

import com.badlogic.utils.Tools;

import java.io.File;

/**
 * Where the app's log files go: the "crash" folder of its external cache, which the crash report
 * packs.
 */
public class LogPath {

    public static String getDir() {
        Context context = Tools.getAppContext();
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, "crash");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
