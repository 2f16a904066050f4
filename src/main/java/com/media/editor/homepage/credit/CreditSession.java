/*
 * Lazily created process-wide instance using double-checked locking on the class; it also holds
 * cachedText, a static string that starts empty.
 */
package com.media.editor.homepage.credit;

public class CreditSession {
    public static String cachedText = "";

    private static CreditSession instance;

    public static CreditSession getInstance() {
        if (null == instance) {
            synchronized (CreditSession.class) {
                if (null == instance) {
                    instance = new CreditSession();
                }
            }
        }
        return instance;
    }

}
