package com.qihoo.vue.jni;

/**
 * Stand-in for the engine's native binding JNIUtils (libqmeengine's frame grabber): writes the frame
 * of a video to an image file. The native method runs on the engine stand-in
 * (engine.standin.ShadowJNIUtils).
 */
public class JNIUtils {

    /**
     * Writes the frame at index of videoPath, scaled to height x width, to imagePath.
     *
     * @return 0 on success
     */
    public static native int getFrame(String videoPath, String imagePath, int index, int height, int width);
}
