package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.mainedit.HomeFragment;
import com.media.editor.splash.GuideActivity;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.vip.VipFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the program as a person does: the splash screen, then the MainActivity it opens (for the tests that start from it). */
public final class AppStart {
    private AppStart() {
    }

    /**
     * Starts GuideActivity with the given push extras (or none) and returns the MainActivity it opened, idled, with the
     * day's VIP page (shown to a non-VIP user on the first start of a day) closed by the back key as a person would
     * when it is on top (a push may open its page over it).
     */
    public static MainActivity launch(Bundle pushExtras) {
        MainActivity main = launchToVipPage(pushExtras);
        if (main.getTopFragment() instanceof VipFragment) {
            main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(500);
        }
        return main;
    }

    /** The start up to the home screen with the day's VIP page on top (its strip scrolls from a 10 ms wall-clock timer). */
    public static MainActivity launchToVipPage(Bundle pushExtras) {
        // while the VIP page is up, frames must not advance the clock, or idling never ends
        ShadowChoreographer.setPaused(true);
        // the tap throttle is a process-wide singleton, and each test starts the clock afresh: the clock goes on until the
        // throttle lets a tap through again (the last test's taps lie ahead of it)
        while (!ClickThrottle.getInstance().tryAcquire(0)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        if (pushExtras != null) {
            start.putExtras(pushExtras);
        }
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
        // no splash ad is loaded, so the splash screen goes on at once
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        current = main;
        idle(3000);
        return main;
    }

    private static MainActivity current;

    /**
     * Idles the main looper for the given time, then lays out the current window. With a paused choreographer
     * Robolectric may hand a frame to another display-event receiver, so a requested layout pass can be left undone.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        if (current != null && !current.isFinishing()) {
            View decor = current.getWindow().getDecorView();
            if (decor.isLayoutRequested() && decor.getWidth() > 0) {
                decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, decor.getWidth(), decor.getHeight());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Idles the main looper until the condition holds. The program's other threads (the local backend's answers, the
     * engine's and the downloads' workers) take real time, which a busy machine gives slowly: real time passes between
     * the steps, and only after a minute of it does the wait give up.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(50);
            idle(100);
        }
        return true;
    }

    private static Application downloadsApp;
    private static ServiceController<FileDownloadService.SharedMainProcessService> downloads;

    /**
     * What the device does for FileDownloader: runs the next start of its service that the app asked for (Robolectric
     * runs none by itself) on the app's one service, created at the first start, as a device sends every start to the
     * running service: a second one, with its own download manager, would download the same file again into one temp file.
     */
    public static void runStartedDownloadService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && started.getComponent() != null
                && FileDownloadService.SharedMainProcessService.class.getName().equals(started.getComponent().getClassName())) {
            if (downloadsApp != app) {
                downloadsApp = app;
                downloads = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create();
            }
            downloads.withIntent(started).startCommand(0, 1);
        }
    }

    public static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof HomeFragment) {
                        return (HomeFragment) c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Waits for the compose screen that the export opened and for the 100 % it shows when the file is composed, and
     * returns what each frame of the newest file in the output folder shows (the engine stand-in writes that as the frame).
     */
    public static List<String> exportedFrames(MainActivity main) throws Exception {
        if (!idleUntil(() -> main.getTopFragment() instanceof ComposeFragment && main.getTopFragment().getView() != null)) {
            throw new AssertionError("no compose screen");
        }
        ProgressBar progress = main.getTopFragment().getView().findViewById(R.id.pb_compose);
        if (!idleUntil(() -> progress.getProgress() == 100)) {
            throw new AssertionError("nothing composed");
        }
        File composed = null;
        for (File file : new File(VideoConfig.getVideoOutputDir()).listFiles()) {
            if (file.getName().startsWith("QV_") && (composed == null || file.getName().compareTo(composed.getName()) > 0)) {
                composed = file;
            }
        }
        List<String> frames = new ArrayList<>();
        for (Track track : MovieCreator.build(composed.getPath()).getTracks()) {
            if ("vide".equals(track.getHandler())) {
                for (Sample sample : track.getSamples()) {
                    ByteBuffer bytes = sample.asByteBuffer();
                    byte[] text = new byte[bytes.remaining()];
                    bytes.get(text);
                    frames.add(new String(text, StandardCharsets.UTF_8));
                }
            }
        }
        return frames;
    }
}
