package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;

/**
 * A sound effect placed on the timeline (type 1, built by MusicManager.buildSoundBean).
 */
public class SoundBean extends BaseAudioBean {
}
