/*
 * Writes a label for the editor feature in use into a string parameter map, under a caller-chosen
 * key or the fixed key "ext3". The label comes from the static MainActivity.currentEntryType
 * unless the draft flag is set. Each call puts exactly one value, and HashMap.put replaces any
 * earlier value stored under the same key.
 */
package com.media.editor.util;

import com.media.editor.MainActivity;
import com.media.editor.material.bean.EntryTypeEnum;

import java.util.HashMap;

public class EntryTypeHelper {

    /**
     * Flag 0 never means draft, so the label here always comes from the current entry type.
     */
    public static void putDefaultEntryType(HashMap<String, String> params) {
        putEntryType(params, "ext3", 0);
    }

    /**
     * Only a flag of 1 writes "draft"; any other value, including 0 or a negative number, falls
     * through to the entry-type lookup.
     */
    public static void putEntryTypeForFlag(HashMap<String, String> params, int flag) {
        putEntryType(params, "ext3", flag);
    }

    // flag 1 marks a draft; otherwise the current entry type decides the value
    public static void putEntryType(HashMap<String, String> params,String type, int flag) {
        // The result depends on shared static state read at call time, so the label reflects
        // whichever feature was current when the call happened. For example, flag 0 with
        // currentEntryType PIXELATE puts "mosaic" under the key.
        if (flag == 1) {
            params.put(type, "draft");
        } else {
            if (MainActivity.currentEntryType == EntryTypeEnum.SLIDESHOW) {
                params.put(type, "slideshow");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.MUSIC) {
                params.put(type, "music");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.PIXELATE) {
                params.put(type, "mosaic");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.VIDEOMERGE) {
                params.put(type, "videoMerge");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.TEXT) {
                params.put(type, "addTest");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.PIC) {
                params.put(type, "photo");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.JIONT_IMAGE) {
                params.put(type, "collage");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.STICKER) {
                params.put(type, "store");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.EFFECT) {
                params.put(type, "effect");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.FILTER) {
                params.put(type, "filter");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.TEMPLATE) {
                params.put(type, "template");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.AUDIO) {
                params.put(type, "converter");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.CUSTTOM_STICKER) {
                params.put(type, "sticker");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.INTERCEPTION) {
                params.put(type, "trim");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER) {
                params.put(type, "gif_maker");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.SPEED) {
                params.put(type, "speed");
            } else if (MainActivity.currentEntryType == EntryTypeEnum.GIFSTICKER) {
                params.put(type, "giphy");
            } else {
                // Any enum value not listed above lands here, and so does a null currentEntryType,
                // because every == test then fails.
                params.put(type, "none");
            }
        }
    }
}
