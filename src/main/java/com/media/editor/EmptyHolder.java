/*
 * Public class declaring no fields or methods of its own.
 */
package com.media.editor;

public class EmptyHolder {

}
