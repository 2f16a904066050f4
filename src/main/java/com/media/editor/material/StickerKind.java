/*
 * String tags that tell cover stickers from edit stickers.
 */
package com.media.editor.material;

public class StickerKind {
    public static final String KIND_COVER = "stikcer_kind_cover";
    public static final String KIND_EDIT = "stikcer_kind_edit";
}
