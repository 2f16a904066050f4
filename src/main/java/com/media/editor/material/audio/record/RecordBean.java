package com.media.editor.material.audio.record;

import com.media.editor.material.BaseAudioBean;

/**
 * A voice-over recording placed on the timeline (type 2, built by MusicManager.buildRecordBean).
 * isLoading is set while speech recognition of the recording runs.
 */
public class RecordBean extends BaseAudioBean {
    public boolean isLoading;
}
