/*
 * Returns ids from one shared atomic counter: the first call gives 1, and each later call one
 * more.
 */
package com.media.editor.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    private static AtomicInteger counter = new AtomicInteger(0);
    
    public static int nextId() {
        return counter.incrementAndGet();
    }
}
