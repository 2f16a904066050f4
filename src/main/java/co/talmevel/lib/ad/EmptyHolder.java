/*
 * Declares a package-private class with no fields or methods.
 */
package co.talmevel.lib.ad;

class EmptyHolder {
}
