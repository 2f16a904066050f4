/*
 * Process-wide static holders for the selected sticker and two flags, shared by any code without
 * an instance.
 */
package com.media.editor.stickerstore;

public class StickerStoreState {
    public static StickerStoreBean selectedSticker;
    public static boolean showAds;
    public static boolean needRefresh;
}
