/*
 * Declares the preview player operations: attaching a surface, playing a range or the whole
 * project, seeking, and asking for position and duration. It also covers flip, rotate, refresh and
 * listener registration. Positions and ranges are in milliseconds where the names say so.
 */
package com.media.editor.video;

import com.qihoo.qme_glue.ChangePreviewCallback;

public interface IPlayerControl {

    void initSurfaceView(PreSurfaceView surfaceView);

    void removeSufaceView();

    void playFromTo(long startPosMs, long endPosMs, boolean bShowTimeStamp);

    long position();

    long getTotalDuration();

    boolean isPlaying();

    void start();

    void resume();

    void pause();

    void stop();

    void seekTo(long position);

    void play(int position);

    void playAll();

    void setChangePreviewListener(ChangePreviewCallback callback);

    void setOnPreviewListener(OnPreviewListener listener);

    void reset(boolean bReset);

    void flip();

    void rotate();

    void refresh();

    void previewPrepare(int width);

    /**
     * Has three modes; ISettingControl reads and writes the current one through getDisplayMode and
     * setDisplayMode.
     */
    enum DisplayMode {
        Fit, Clip, FullSrceen    //适应屏幕显示、全屏显示
    }
}
