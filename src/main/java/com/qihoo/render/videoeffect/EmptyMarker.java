/*
 * Declares an empty public class with no fields or methods.
 */
package com.qihoo.render.videoeffect;

public class EmptyMarker {
}
