/*
 * Declares an empty class with no fields or methods.
 */
package com.badlogic.view;

public class ViewPlaceholder {
}
