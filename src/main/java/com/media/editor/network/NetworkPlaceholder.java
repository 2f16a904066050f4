/*
 * Empty package-private class with no members or behavior.
 */
package com.media.editor.network;

class NetworkPlaceholder {
}
