package com.qihoo.vue.configs;

/**
 * A sound clip of the edit (music, recording, sound effect).
 */
public class QhAudio extends QhClip {
    public QhAudio() {
        setType(Type.kAudio);
    }

    public QhAudio(String path) {
        this();
        setFilePath(path);
    }
}
