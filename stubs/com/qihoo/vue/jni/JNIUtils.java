package com.qihoo.vue.jni;

/**
 * Frame grabber of the engine's native library: writes the frame of a video to an image file.
 */
public class JNIUtils {

    /**
     * Writes the frame at index of videoPath, scaled to height x width, to imagePath.
     *
     * @return 0 on success
     */
    public static native int getFrame(String videoPath, String imagePath, int index, int height, int width);
}
