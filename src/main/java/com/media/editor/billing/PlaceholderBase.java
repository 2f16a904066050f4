/*
 * An empty package-private class with no members or behaviour.
 */
package com.media.editor.billing;

class PlaceholderBase {}
