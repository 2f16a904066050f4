/*
 * Subclasses Logger2 without adding members, giving this package its own logger type.
 */
package com.qihoo.vue.internal.utils;

import com.badlogic.utils.Logger2;

public class ALog extends Logger2 {
}
