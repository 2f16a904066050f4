package app.media.util;

import com.media.editor.uiInterface.MediaData;
import com.qihoo.qme.util.AssertUtil;

import app.util.debug.ThreadGuard;

/**
 * Frame arithmetic of the timeline: frame counts are kept at the base rate of 25 frames per second
 * and scaled to an item's own rate.
 */
public class FrameUtils {
    private static final double BASE_FPS = 25.0;

    /** Milliseconds as whole frames at the rate (the fraction dropped). */
    public static int timeToFrames(int millis, double fps) {
        return (int) (millis * fps / 1000.0);
    }

    /** Base-rate frames as frames at the given rate. */
    public static int scaleFrames(int frames, double rate) {
        return (int) Math.round(frames * rate / BASE_FPS);
    }

    /** Frames at the rate given as scale as frames at fps. */
    public static int convertFrames(int frames, double scale, double fps) {
        return (int) Math.round(frames * fps / scale);
    }

    /** The rate a clip played at this speed runs at. */
    public static double scaleRate(double speed, double fps) {
        return fps * speed;
    }

    /** A clip's crop may not end before it begins. */
    public static void checkMedia(MediaData media) {
        AssertUtil.check(media.endCropTime == 0 || media.beginCropTime <= media.endCropTime, "裁剪时间不合法");
    }

    /** Timeline items are read and written on the editor's thread. */
    public static void checkState() {
        ThreadGuard.checkThread();
    }
}
