/*
 * Package-private marker interface that declares no members to implement.
 */
package com.media.editor.marker;

interface AppMarker {
}
