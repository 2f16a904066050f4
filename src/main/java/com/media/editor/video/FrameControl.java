/*
 * Forwards frame and audio-wave requests unchanged to the editor implementation from
 * editor_context. A single shared instance is made lazily on first use. Results come back through
 * the caller's QhVideoFrameCallback, since each method returns nothing.
 */
package com.media.editor.video;

import com.media.editor.uiInterface.editor_context;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.util.List;

/**
 * 获取视频帧与音频波形，转发到编辑器内部实现
 */

public class FrameControl implements IFrameControl {

    private static FrameControl instance = null;
    private IFrameControl editorInternal;

    private FrameControl() {
        editorInternal = editor_context.getInstance();
    }

    public static FrameControl getInstance() {
        if (instance == null) instance = new FrameControl();
        return instance;
    }

    @Override
    public void getFrameAsync(List<Long> timeList, int width, int height, QhVideoFrameCallback callback) {
        editorInternal.getFrameAsync(timeList, width, height, callback);
    }

    @Override
    public void getFrameAsyncEx(List<ClipTimeData> clipTimes, int countPerClip, int width, QhVideoFrameCallback callback, boolean newKey) {
        // countPerClip and newKey are passed on as given; they are not checked here.
        editorInternal.getFrameAsyncEx(clipTimes, countPerClip, width, callback, newKey);
    }

    //音频标尺方法
    @Override
    public void getWaveAsyncEx(String serialString) {
        editorInternal.getWaveAsyncEx(serialString);
    }

}
