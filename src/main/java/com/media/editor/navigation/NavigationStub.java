/*
 * Declares an empty class with no fields or methods.
 */
package com.media.editor.navigation;

public class NavigationStub {

}
