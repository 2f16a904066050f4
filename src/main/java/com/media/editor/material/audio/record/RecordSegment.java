package com.media.editor.material.audio.record;

import java.util.List;

/**
 * One recorded piece of a voice-over: its file, length, the range of levels it added to the wave
 * and the pixel span it takes on the wave.
 */
class RecordSegment {
    String filePath;
    long durationMs;
    int dbStartIndex;
    int dbEndIndex;
    int startPx;
    int endPx;
    List<Float> dbValues;
}
