/*
 * Editor scenes with fixed integer codes; a map filled once at class load lets valueOf(int) turn a
 * code back into its scene, returning null for a code with no scene.
 */
package com.qihoo.qme.biz;

import java.util.HashMap;
import java.util.Map;

public enum Scene {
    SKETCH(0),
    EDITING(1),
    EXPORT(2);
    private final int value;
    private static Map byValue = new HashMap();

    static {
        Scene[] all;
        int count = (all = values()).length;

        for(int idx = 0; idx < count; ++idx) {
            Scene item = all[idx];
            byValue.put(item.value, item);
        }

    }

    private Scene(int v) {
        this.value = v;
    }

    public int intValue() {
        return this.value;
    }

    public static Scene valueOf(int v) {
        return (Scene)byValue.get(v);
    }
}
