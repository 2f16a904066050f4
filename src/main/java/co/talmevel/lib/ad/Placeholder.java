/*
 * Empty package-private class with no members or behavior.
 */
package co.talmevel.lib.ad;

class Placeholder {
}
