/*
 * Empty package-private class with no fields or methods.
 */
package com.media.editor.core;

class Placeholder {
}
