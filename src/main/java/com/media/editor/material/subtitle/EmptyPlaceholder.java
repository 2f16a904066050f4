/*
 * Declares an empty package-private class with no members.
 */
package com.media.editor.material.subtitle;

class EmptyPlaceholder {
}
