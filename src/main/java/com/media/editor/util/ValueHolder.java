/*
 * Holds one static long shared by all code in the process; it starts at 0.
 */
package com.media.editor.util;

public class ValueHolder {

    public static long value;
}
