package com.qihoo.qme_glue;

/**
 * A clip on an audio playlist (PlayList.createAudio); type 1 in Clip's numbering.
 */
public class AudioClip extends Clip {
    public AudioClip(long nativeClip) {
        super(1, nativeClip);
    }
}
