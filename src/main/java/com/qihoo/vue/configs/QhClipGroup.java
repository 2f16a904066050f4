/*
 * A Group that holds QhClip items; it adds no members of its own.
 */
package com.qihoo.vue.configs;

import com.qihoo.vue.internal.data.Group;

public class QhClipGroup extends Group<QhClip> {
}
