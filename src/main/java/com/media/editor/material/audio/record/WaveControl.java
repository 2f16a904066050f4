/*
 * Contract for the waveform view driven by the recording screen: binding, record marks, the
 * amplitude list, mode, width and redraw.
 */
package com.media.editor.material.audio.record;

import java.util.List;

public interface WaveControl {
    void addRecordMark();

    void bind(RecordFragment recordFragment, RecordHorizontalScrollView recordHorizontalScrollView, boolean isTrimMode);

    void removeRecordMark(boolean success);

    int getSetWidth();

    void setCurDbList(List<Float> list);

    void setRecordMode(boolean recordMode);

    void update();

    void setWaveWidth(int width);
}
