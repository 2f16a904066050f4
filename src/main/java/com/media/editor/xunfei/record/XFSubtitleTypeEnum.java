package com.media.editor.xunfei.record;

/**
 * What a speech-recognised subtitle was made from; the id is stored with the sticker (xfType).
 */
public enum XFSubtitleTypeEnum {
    VIDEO(0),
    AUDIO_RECORD(1);

    private final int id;

    XFSubtitleTypeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
