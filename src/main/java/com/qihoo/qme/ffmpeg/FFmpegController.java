/*
 * Drives a native ffmpeg command executor from Java. A lazily built singleton owns one FFmpegExec
 * and one FFmpegRunner. Each start method refuses to run while the executor reports a task in
 * progress, picks a command array from FFmpegCommandBuilder by conversion type, and passes it to
 * runCommand. runCommand pulls the input path and the "-t" duration out of that array and hands
 * everything to the executor, with the listener wrapped in an FFmpegCallbackWrapper. release tears
 * both helpers down and drops the singleton.
 */
package com.qihoo.qme.ffmpeg;

import android.util.Log;

import com.qihoo.qme_ffmpeg.FFmpegExec;
import com.qihoo.qme_ffmpeg.FFmpegRunner;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegController {
    static {
        // Loads the native library when the class is first initialized, before any executor is
        // built.
        System.loadLibrary("ffmpegcmd");
    }

    /**
     * volatile lets the unlocked first check in getInstance see a fully built controller published
     * by another thread.
     */
    private static volatile FFmpegController instance = null;
    private FFmpegExec exec = null;
    private FFmpegRunner runner = null;
    private final static String TAG = "QhFFmpeg";

    /**
     * The fields start null, so both checks always create the helpers here.
     */
    private FFmpegController() {
        if (runner == null) {
            runner = new FFmpegRunner();
        }
        if (exec == null) {
            exec = new FFmpegExec();
        }
    }

    /**
     * Returns the lower-cased text after the last dot, or an empty string when there is no dot.
     * For example, "clip.MP3" gives "mp3", "clip." gives "", and "dir.v/file" gives "v/file". The
     * result is interned, so equal extensions share one String instance.
     */
    public static String getExtension(String name) {
        String result;
        int index = name.lastIndexOf('.');
        if (index == -1) {
            result = "";
        } else {
            String extension = name.substring(index + 1);
            result = extension.toLowerCase().intern();
        }
        return result;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from both constructing one.
     */
    public static FFmpegController getInstance() {
        if (instance == null) {
            synchronized (FFmpegController.class) {
                if (instance == null) {
                    instance = new FFmpegController();
                }
            }
        }
        return instance;
    }

    /**
     * Frees only the executor; the runner and the singleton stay in place.
     */
    public void releaseExec() {
        if (exec != null) {
            exec.release();
        }
        exec = null;
    }

    /**
     * Run by the garbage collector; it releases the executor the way releaseExec does and leaves
     * the runner alone.
     */
    @Override
    public void finalize() {
        if (exec != null) {
            exec.release();
        }
        exec = null;
    }

    /**
     * Releases both objects and nulls them, so a second call does nothing. The singleton itself
     * is dropped, so a later getInstance builds a fresh controller.
     */
    public void release() {
        if (exec != null) {
            exec.release();
            exec = null;
        }
        if (runner != null) {
            runner.quit();
            runner = null;
        }
        // Cleared under the same lock getInstance uses, and only while this object is still the
        // current instance, so an old controller never drops a newer one.
        synchronized (FFmpegController.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Checks the executor up to six times and sleeps 15 ms after each busy check, about 90 ms in
     * all. On the first idle check it dispatches to startCutEdit, passing workerCount as its
     * quality argument. True means the call was dispatched, not that a command ran, because
     * startCutEdit skips unsupported types silently. On interrupt, the flag is restored and false
     * is returned.
     */
    public boolean executeWhenIdle(FFConvertEnum type, String srcPath, String toPath, int width, int height, float startTimeSec, float durationSec, int workerCount, FFmpegListener2 listener) {
        final int retryCount = 6;
        for (int i = 0; i < retryCount; i++) {
            if (exec.isRunning() != 1) {
                startCutEdit(type, srcPath, toPath, width, height, startTimeSec, durationSec, workerCount, listener);
                return true;
            } else {
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * @param srcPath  资源文件路径
     * @param toPath   目标文件路径
     * @param listener ffmpeg执行进度的回调接口
     */
    public void startConversion(FFConvertEnum type, String srcPath, String toPath, int fps, FFmpegListener2 listener) {
        // A busy executor turns the call into a log line only; the listener gets no callback.
        if (exec.isRunning() == 1) {
            Log.e(TAG, "Please wait for the last task to complete");
            return;
        }
        // Non-positive frame rates fall back to 25 fps.
        if (fps <= 0) {
            fps = 25;
        }
        String[] cmds = null;
        switch (type) {
            case MP42GIF: {
                cmds = FFmpegCommandBuilder.mp4ToGif(srcPath, toPath, fps, 0, 0);
                break;
            }
            case EXTRACT_AUDIO: {
                // MP3 output depends only on the target's extension, ignoring case: "out.MP3"
                // gives true and "out.aac" gives false. This branch uses a fixed start of 2.0 s
                // and a fixed duration of 100.0 s.
                String extension = getExtension(toPath);
                boolean extractMp3 = "mp3".equalsIgnoreCase(extension);
                cmds = FFmpegCommandBuilder.extractAudio(srcPath, toPath, extractMp3, 2.0f, 100.0f);
                break;
            }
            case VIDEO_CONVERT: {
                cmds = FFmpegCommandBuilder.convertVideo(srcPath, toPath, 0, 0);
                break;
            }
        }
        // Types not handled above leave cmds null and return without notifying the listener.
        if (cmds == null) {
            return;
        }
        runCommand(cmds, listener);
    }

    /**
     * Matches digits with an optional fractional part. "12" and "3.5" match; "-1", ".5" and "1e3"
     * do not, so runCommand leaves the duration at 0 for those.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * @param srcPath  资源文件路径
     * @param toPath   目标文件路径
     * @param listener ffmpeg执行进度的回调接口
     */
    public void startEdit(FFConvertEnum type, String srcPath, String toPath, int width, int height, float startTimeSec, float durationSec, FFmpegListener2 listener) {
        if (exec.isRunning() == 1) {
            Log.e(TAG, "Please wait for the last task to complete");
            return;
        }
        String[] cmds = null;
        switch (type) {
            case MP42GIF: {
                Log.d(TAG, "mp4 to gif:  width=" + width + " height=" + height);
                // GIF output here is fixed at 15 fps, unlike the caller-chosen rate in
                // startConversion.
                cmds = FFmpegCommandBuilder.mp4ToGif(srcPath, toPath, 15, width, height);
                break;
            }
            case GIF2MP4: {
                Log.d(TAG, "gif2mp4:  width=" + width + " height=" + height);
                cmds = FFmpegCommandBuilder.gifToMp4(srcPath, toPath, width, height);
                break;
            }
            case PIC_CONVERT: {
                Log.d(TAG, "transformImage:  width=" + width + " height=" + height);
                cmds = FFmpegCommandBuilder.transformImage(srcPath, toPath, width, height);
                break;
            }
            case EXTRACT_AUDIO: {
                String extension = getExtension(toPath);
                boolean extractMp3 = "mp3".equalsIgnoreCase(extension);
                Log.d(TAG, "extractAudio:  startTimeSec=" + startTimeSec + " durationSec=" + durationSec);
                cmds = FFmpegCommandBuilder.extractAudio(srcPath, toPath, extractMp3, startTimeSec, durationSec);
                break;
            }
            case CUT_VIDEO: {
                Log.d(TAG, "cut video:  startTimeSec=" + startTimeSec + " durationSec=" + durationSec);
                cmds = FFmpegCommandBuilder.cutVideo(srcPath, toPath, startTimeSec, durationSec);
                break;
            }
            case GIF2WEBM: {
                Log.d(TAG, "gif2webm:  width=" + width + " height=" + height);
                cmds = FFmpegCommandBuilder.gifToWebm(srcPath, toPath, width, height);
                break;
            }
        }
        if (cmds == null) {
            return;
        }
        runCommand(cmds, listener);
    }

    /**
     * Only audio extraction and video cutting are handled; any other type returns without running.
     * quality reaches only cutVideo.
     */
    public void startCutEdit(FFConvertEnum type, String srcPath, String toPath, int width, int height, float startTimeSec, float durationSec, int quality, FFmpegListener2 listener) {
        if (exec.isRunning() == 1) {
            Log.e(TAG, "Please wait for the last task to complete");
            return;
        }
        String[] cmds = null;
        switch (type) {
            case EXTRACT_AUDIO: {
                String extension = getExtension(toPath);
                boolean extractMp3 = "mp3".equalsIgnoreCase(extension);
                Log.d(TAG, "extractAudio:  startTimeSec=" + startTimeSec + " durationSec=" + durationSec);
                cmds = FFmpegCommandBuilder.extractAudio(srcPath, toPath, extractMp3, startTimeSec, durationSec);
                break;
            }
            case CUT_VIDEO: {
                Log.d(TAG, "cut video:  startTimeSec=" + startTimeSec + " durationSec=" + durationSec);
                cmds = FFmpegCommandBuilder.cutVideo(srcPath, toPath, startTimeSec, durationSec, quality);
                break;
            }
        }
        if (cmds == null) {
            return;
        }
        runCommand(cmds, listener);
    }

    /**
     * 执行ffmpeg命令
     *
     * @param cmds     ffmpeg命令
     * @param listener ffmpeg执行进度的回调接口
     */
    private void runCommand(String[] cmds, FFmpegListener2 listener) {
        // A missing command array, listener or executor ends the call silently.
        if (cmds == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (exec == null) {
            return;
        }
        int length = cmds.length;
        String cmd = "";
        for (int i = 0; i < length; i++) {
            cmd += " " + cmds[i];
        }
        Log.d(TAG, "cmd:" + cmd);
        float duration = 0.0f;
        String srcPath = "";
        List<String> cmdList = Arrays.asList(cmds);
        // Only the first "-t" and the first "-i" count. For example, {"-i","a.mp4","-t","5.5"}
        // gives a duration of 5.5 and a source of "a.mp4". Without them, the duration stays 0 and
        // the source stays empty.
        if (cmdList.contains("-t")) {
            String duration_str = cmds[cmdList.indexOf("-t") + 1];
            if (isNumeric(duration_str)) {
                duration = Float.parseFloat(duration_str);
            }
            Log.d(TAG, "duration:" + duration);
        }
        if (cmdList.contains("-i")) {
            srcPath = cmds[cmdList.indexOf("-i") + 1];
            Log.d(TAG, "uri:" + srcPath);
        }
        // Executor callbacks go to a wrapper built from this controller and the caller's listener.
        exec.execute(srcPath, duration, cmds, new FFmpegCallbackWrapper(this, listener));
    }
}
