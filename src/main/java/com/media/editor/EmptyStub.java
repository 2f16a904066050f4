/*
 * Package-private class declaring no fields or methods of its own.
 */
package com.media.editor;

class EmptyStub {
}
