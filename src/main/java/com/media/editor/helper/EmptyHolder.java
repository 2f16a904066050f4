/*
 * Declares a class with no fields or methods.
 */
package com.media.editor.helper;

class EmptyHolder {
}
