package com.qihoo.qme.util;
import com.badlogic.utils.Logger2;

/**
 * The editor's assertions: a failed one is reported as an error with the caller's stack, and the
 * call goes on as the code after it decides.
 */
public class AssertUtil {
    private static final String TAG = "AssertUtil";

    public static boolean check(boolean condition, String message) {
        if (!condition) {
            Logger2.e(TAG, message, new IllegalStateException(message));
        }
        return condition;
    }

    public static boolean checkNotNull(Object object, String message) {
        return check(object != null, message);
    }

    public static boolean isTrue(boolean condition, String message) {
        return check(condition, message);
    }

    public static boolean assertTrue(boolean condition, String message) {
        return check(condition, message);
    }
}
