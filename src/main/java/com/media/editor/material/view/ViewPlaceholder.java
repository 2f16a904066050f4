/*
 * Empty package-private class with no members or behavior.
 */
package com.media.editor.material.view;

class ViewPlaceholder {
}
