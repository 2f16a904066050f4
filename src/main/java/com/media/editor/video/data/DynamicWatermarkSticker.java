package com.media.editor.video.data;

/**
 * A dynamic watermark laid over the video: a video or a picture clip that DynamicWatermarkEditor
 * puts on the sticker playlists above everything else.
 */
public class DynamicWatermarkSticker extends PIPVideoSticker {

    public DynamicWatermarkSticker() {
        super();
        type = DynamicWatermarkSticker.class.getName();
    }
}
