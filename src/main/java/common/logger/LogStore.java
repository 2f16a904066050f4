package common.logger;

import com.badlogic.utils.Logger2;

/**
 * Where the stored logs go: the directory of the app's one logger, {@link Logger2}.
 */
public class LogStore {

    public static void setLogDir(String dir) {
        Logger2.setLogDir(dir);
    }
}
