/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo.recorder.encoder;

class Placeholder {
}
