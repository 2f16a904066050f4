package com.qihoo.render.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A GL view's render thread across its surface going and coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class GLTextureViewTest {

    /**
     * The view is detached while its old thread is still busy (the stop gives up waiting) and attached again: the old
     * thread's late stop leaves the new thread and its surface alone.
     */
    @Test
    public void lateStopOfOldThreadKeepsNewSurfaceRendering() throws Exception {
        GLTextureView view = new GLTextureView(RuntimeEnvironment.getApplication());
        CountDownLatch inTask = new CountDownLatch(1);
        CountDownLatch busy = new CountDownLatch(1);
        Thread[] oldThread = new Thread[1];
        SurfaceTexture first = new SurfaceTexture(1);
        view.onSurfaceTextureAvailable(first, 100, 100);
        view.runOnGlThread(() -> {
            oldThread[0] = Thread.currentThread();
            inTask.countDown();
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        assertTrue(inTask.await(1, TimeUnit.MINUTES));
        view.onSurfaceTextureDestroyed(first);

        AtomicBoolean released = new AtomicBoolean();
        view.onSurfaceTextureAvailable(new SurfaceTexture(2) {
            @Override
            public void release() {
                released.set(true);
                super.release();
            }
        }, 100, 100);
        CountDownLatch started = new CountDownLatch(1);
        view.runOnGlThread(started::countDown);
        assertTrue(started.await(1, TimeUnit.MINUTES));

        busy.countDown();
        oldThread[0].join();
        assertNotNull(view.getSurface());
        assertFalse(released.get());
    }
}
