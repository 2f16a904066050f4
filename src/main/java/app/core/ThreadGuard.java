package app.core;

import com.badlogic.utils.Logger2;
import com.qihoo.qmeengine.core.engine;

/**
 * Base of the engine wrappers: holds their engine and checks their arguments; the thread checks
 * are {@link app.util.debug.ThreadGuard}'s.
 */
public class ThreadGuard extends app.util.debug.ThreadGuard {
    private final engine engine;

    public ThreadGuard(engine e) {
        this.engine = e;
    }

    public engine getEngine() {
        return engine;
    }

    /** Frame offsets and counts may not be negative. */
    protected void checkArgument(int value) {
        if (value < 0) {
            Logger2.e("ThreadGuard", "negative argument " + value, new IllegalArgumentException(String.valueOf(value)));
        }
    }
}
