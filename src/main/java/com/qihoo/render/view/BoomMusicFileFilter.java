package com.qihoo.render.view;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/** The music file of a boom effect folder: a file with a sound extension. */
class BoomMusicFileFilter implements FileFilter {
    final VideoEffectView view;

    BoomMusicFileFilter(VideoEffectView view) {
        this.view = view;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".m4a")
                || name.endsWith(".wav") || name.endsWith(".ogg");
    }
}
