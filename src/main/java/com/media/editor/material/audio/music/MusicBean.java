package com.media.editor.material.audio.music;

import com.media.editor.material.BaseAudioBean;

/**
 * A music track placed on the timeline (type 0, built by MusicManager.buildMusicBean).
 */
public class MusicBean extends BaseAudioBean {
}
