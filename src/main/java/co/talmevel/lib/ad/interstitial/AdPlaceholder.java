/*
 * Declares an empty package-private class with no members.
 */
package co.talmevel.lib.ad.interstitial;

class AdPlaceholder {
}
