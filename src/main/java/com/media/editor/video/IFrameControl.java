package com.media.editor.video;

import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.List;

/**
 * Frames of the timeline at given times or per clip, and the audio waveform of the project.
 */
public interface IFrameControl {

    void getFrameAsync(List<Long> timeList, int width, int height, QhVideoFrameCallback callback);

    void getFrameAsyncEx(List<ClipTimeData> clipTimes, int countPerClip, int width, QhVideoFrameCallback callback, boolean newKey);

    void getWaveAsyncEx(String serialString);
}
