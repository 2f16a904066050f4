/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.media.editor.material.helper;

class EmptyMarker {
}
