/*
 * Holds a single shared int constant whose value is zero.
 */
package com.media.editor;

public class DefaultValues {

    public static final int DEFAULT_VALUE = 0;
}
