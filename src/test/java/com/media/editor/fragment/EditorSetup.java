package com.media.editor.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.media.editor.effect.SelectFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.editor_context;

import engine.standin.Mp4Writer;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opens the editor as the program does: the app starts, media is picked, the editor is shown. */
final class EditorSetup {
    private EditorSetup() {
    }

    /**
     * The launcher opens MainActivity (GuideActivity hands on to it). It is brought up to resumed;
     * the looper is then run for a bounded time, as the home screen animates without end.
     */
    static Activity start() throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.media.editor.MainActivity").asSubclass(Activity.class))
                .create().start().postCreate(null).resume().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A video of the given length at 25 frames a second, 320x240, as the camera would leave it. */
    static String video(File dir, String name, int seconds) throws Exception {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < seconds * 25; i++) {
            frames.add(new byte[]{(byte) i});
        }
        long[] durations = new long[frames.size()];
        Arrays.fill(durations, 40000L);
        String path = new File(dir, name).getAbsolutePath();
        new Mp4Writer().track("vide", 320, 240, frames, durations).write(path);
        return path;
    }

    static MediaBean bean(String path) {
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_VIDEO;
        bean.path = path;
        bean.videoPath = path;
        return bean;
    }

    /** Picks the videos in the album and goes on: the editor opens with them. */
    static EditFragment open(Activity activity, File dir, int... seconds) throws Exception {
        List<MediaBean> beans = new ArrayList<>();
        for (int i = 0; i < seconds.length; i++) {
            beans.add(bean(video(dir, "clip" + i + ".mp4", seconds[i])));
        }
        new SelectFragment().processSelectedMedia(beans, activity, null, false, null);
        idle();
        return EditFragment.getInstance();
    }

    static editor_context editor() {
        return editor_context.getInstance();
    }
}
