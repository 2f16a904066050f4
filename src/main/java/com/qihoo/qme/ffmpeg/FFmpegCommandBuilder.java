/*
 * Each public builder starts from "ffmpeg -y", which overwrites the output, then adds input and
 * codec options and ends with the output path. The result is an argument array. Example:
 * cutVideo("a.mp4", "b.mp4", 2f, 3.5f, 4) gives ffmpeg -y -ss 2.000 -t 3.500 -i a.mp4 -threads 4
 * -c copy b.mp4.
 */
package com.qihoo.qme.ffmpeg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg command lines of FFmpegController's jobs. Times are plain decimal seconds, so
 * the controller can read the duration back from "-t"; a width or height of 0 or less keeps the
 * source size.
 */
class FFmpegCommandBuilder {

    /**
     * Locale.US keeps the decimal point whatever the device locale, e.g. 1.5f becomes "1.500" and
     * never "1,500".
     */
    private static String seconds(float value) {
        return String.format(Locale.US, "%.3f", value);
    }

    private static List<String> start() {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        return cmd;
    }

    private static void input(List<String> cmd, String srcPath) {
        cmd.add("-i");
        cmd.add(srcPath);
    }

    private static void size(List<String> cmd, int width, int height) {
        // Both sides must be positive, or no -s is added and ffmpeg keeps the source size.
        if (width > 0 && height > 0) {
            cmd.add("-s");
            cmd.add(width + "x" + height);
        }
    }

    private static String[] end(List<String> cmd, String toPath) {
        // The output path is added last, where ffmpeg expects it after all options.
        cmd.add(toPath);
        return cmd.toArray(new String[0]);
    }

    /** The audio of the part from startSec on, durationSec long: MP3, or AAC otherwise. */
    static String[] extractAudio(String srcPath, String toPath, boolean mp3, float startSec, float durationSec) {
        List<String> cmd = start();
        // Placed before -i, so -ss and -t act as input options and the seek happens in the source.
        cmd.add("-ss");
        cmd.add(seconds(startSec));
        cmd.add("-t");
        cmd.add(seconds(durationSec));
        input(cmd, srcPath);
        // -vn drops the video stream, leaving only audio in the output.
        cmd.add("-vn");
        cmd.add("-acodec");
        cmd.add(mp3 ? "libmp3lame" : "aac");
        return end(cmd, toPath);
    }

    static String[] mp4ToGif(String srcPath, String toPath, int fps, int width, int height) {
        List<String> cmd = start();
        input(cmd, srcPath);
        // -r sets the GIF's output frame rate to fps.
        cmd.add("-r");
        cmd.add(String.valueOf(fps));
        size(cmd, width, height);
        // -f gif forces the GIF format whatever the extension of toPath.
        cmd.add("-f");
        cmd.add("gif");
        return end(cmd, toPath);
    }

    static String[] gifToMp4(String srcPath, String toPath, int width, int height) {
        List<String> cmd = start();
        input(cmd, srcPath);
        size(cmd, width, height);
        // yuv420p gives H.264 output in the 4:2:0 pixel format that most players decode.
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add("-c:v");
        cmd.add("libx264");
        return end(cmd, toPath);
    }

    static String[] gifToWebm(String srcPath, String toPath, int width, int height) {
        List<String> cmd = start();
        input(cmd, srcPath);
        size(cmd, width, height);
        cmd.add("-c:v");
        // libvpx encodes the video as VP8 for WebM.
        cmd.add("libvpx");
        return end(cmd, toPath);
    }

    /**
     * No codec is named, so ffmpeg picks the format from the extension of toPath.
     */
    static String[] transformImage(String srcPath, String toPath, int width, int height) {
        List<String> cmd = start();
        input(cmd, srcPath);
        size(cmd, width, height);
        return end(cmd, toPath);
    }

    static String[] convertVideo(String srcPath, String toPath, int width, int height) {
        List<String> cmd = start();
        input(cmd, srcPath);
        size(cmd, width, height);
        cmd.add("-c:v");
        cmd.add("libx264");
        // Audio is copied unchanged; only the video is re-encoded.
        cmd.add("-c:a");
        cmd.add("copy");
        return end(cmd, toPath);
    }

    /** The part from startSec on, durationSec long, streams copied. */
    static String[] cutVideo(String srcPath, String toPath, float startSec, float durationSec) {
        // A workers count of 0 leaves out -threads, so ffmpeg picks its own thread count.
        return cutVideo(srcPath, toPath, startSec, durationSec, 0);
    }

    /** As above; a positive workers count sets ffmpeg's threads. */
    static String[] cutVideo(String srcPath, String toPath, float startSec, float durationSec, int workers) {
        List<String> cmd = start();
        cmd.add("-ss");
        cmd.add(seconds(startSec));
        cmd.add("-t");
        cmd.add(seconds(durationSec));
        input(cmd, srcPath);
        if (workers > 0) {
            cmd.add("-threads");
            cmd.add(String.valueOf(workers));
        }
        // Every stream is copied without re-encoding.
        cmd.add("-c");
        cmd.add("copy");
        return end(cmd, toPath);
    }
}
