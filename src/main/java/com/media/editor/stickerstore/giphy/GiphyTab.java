/*
 * Holds a tab's GIPHY content type and label. mediaType is public but not set by the constructor,
 * so it stays null until assigned.
 */
package com.media.editor.stickerstore.giphy;

import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHContentType;

public class GiphyTab {
    public GPHContentType contentType;
    public MediaType mediaType;
    public String label;

    public GiphyTab(GPHContentType contentType, String label) {
        this.contentType = contentType;
        this.label = label;
    }
}
