/*
 * Declares an empty package-private class with no fields or methods.
 */
package co.talmevel.lib.ad.admob2;

class AdmobPlaceholder {
}
