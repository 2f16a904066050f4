/*
 * Holds Giphy display options as mutable static state shared by every screen in the process,
 * readable through the public fields or the paired getters and setters. DialogPageChangeListener
 * reads and writes contentType to decide when to search again. GiphyStickerFragment reads the
 * fixed-size and checkered-background flags.
 */
package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHContentType;

public class GiphySettings {
    /**
     * Not read by GiphyStickerFragment, which sets its own column counts of 3 or 5.
     */
    public static int spanCount = 2;
    public static int selectedPosition = 0;
    public static MediaType mediaType = MediaType.gif;
    /**
     * Starts as gif. Selecting a tab whose type differs from this one triggers a new search and
     * replaces the value.
     */
    public static GPHContentType contentType = GPHContentType.gif;
    public static boolean fixedSizeCells = false;
    public static boolean checkeredBackground = true;

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public static void setSelectedPosition(int selectedPosition) {
        GiphySettings.selectedPosition = selectedPosition;
    }

    public static GPHContentType getContentType() {
        return contentType;
    }

    public static void setContentType(GPHContentType contentType) {
        GiphySettings.contentType = contentType;
    }

    public static int getSpanCount() {
        return spanCount;
    }

    public static void setSpanCount(int spanCount) {
        GiphySettings.spanCount = spanCount;
    }

    public static boolean isFixedSizeCells() {
        return fixedSizeCells;
    }

    public static void setFixedSizeCells(boolean fixedSizeCells) {
        GiphySettings.fixedSizeCells = fixedSizeCells;
    }

    public static boolean isCheckeredBackground() {
        return checkeredBackground;
    }

    public static void setCheckeredBackground(boolean checkeredBackground) {
        GiphySettings.checkeredBackground = checkeredBackground;
    }

    public static MediaType getMediaType() {
        return mediaType;
    }

    public static void setMediaType(MediaType mediaType) {
        GiphySettings.mediaType = mediaType;
    }
}
