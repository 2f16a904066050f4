/*
 * Empty package-private class with no members and no behavior.
 */
package com.qihoo.recorder.business;

class Placeholder {
}
