/*
 * Static holder for template-related directory paths, key constants and a listener. init and
 * attachActivity forward to the listener when one is set and do nothing otherwise. getInstance
 * lazily creates a singleton with no state of its own, since every field and method here is
 * static.
 */
package com.media.editor.core;

import android.app.Activity;

public class TemplateHelper2 {

    /**
     * Empty strings until assigned; they are public and static, so any code can change them.
     */
    public static String userDataPath = "";
    public static String cacheDir = "";
    public static String tempDir = "";
    public static String outputDir = "";
    public static String exportDir = "";


    public static final String KEY_TEMPLATE_PATH = "template_path";
    public static final String KEY_TEMPLATE_PATH_A = "template_path_a";
    public static final String KEY_TEMPLATE_PATH_B = "template_path_b";
    static TemplateListener listener;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static TemplateHelper2 instance;

    public static TemplateHelper2 getInstance() {
        if (instance == null) {
            synchronized (TemplateHelper2.class) {
                if (instance == null) {
                    instance = new TemplateHelper2();
                }
            }
        }
        return instance;
    }

    public static void init() {
        if (listener != null) {
            listener.init();
        }
    }

    /**
     * Replaces any earlier listener; null makes init and attachActivity do nothing.
     */
    public static void setListener(TemplateListener listener) {
        TemplateHelper2.listener = listener;
    }

    public static void attachActivity(Activity a) {
        if (listener != null) {
            listener.onActivityReady(a);
        }
    }

    public interface TemplateListener {
        void onActivityReady(Activity a);

        void init();
    }
}
