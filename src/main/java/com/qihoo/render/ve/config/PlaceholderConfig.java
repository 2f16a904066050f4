/*
 * Declares an empty package-private class with no members.
 */
package com.qihoo.render.ve.config;

class PlaceholderConfig {
}
