/*
 * Lists the share targets an item or event can refer to, with TYPE_NONE meaning no target.
 */
package com.media.editor.overseashare;

public enum  OverSeaShareTypeEnum {
    TYPE_YOUTUBE,
    TYPE_FACEBOOK,
    TYPE_WHATSAPP,
    TYPE_INSTAGRAM,
    TYPE_MESSENGER,
    TYPE_LINE,
    TYPE_NONE
}
