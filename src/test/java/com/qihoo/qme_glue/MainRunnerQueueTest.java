package com.qihoo.qme_glue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import engine.standin.GlueEngine;

/**
 * Rule J46 rests on: MainRunner sends one seek at a time to the engine; seeks asked for while one
 * is in flight wait, and only the newest of them is sent when the engine reports the seek done
 * (a fast scrub ends where the finger stopped).
 */
@RunWith(RobolectricTestRunner.class)
public class MainRunnerQueueTest {
    @Test
    public void onlyTheNewestWaitingSeekIsSent() {
        MainRunner runner = new MainRunner();
        long ptr = ReflectionHelpers.getField(runner, "mNativeRunner");
        GlueEngine.Runner engine = GlueEngine.runnerAt(ptr);

        runner.seekToTime(100);               // sent at once
        assertEquals(Arrays.asList(100L), engine.seeks);
        assertTrue(runner.isSeeking);         // the engine's "seek finished" comes on the main looper

        runner.seekToTime(400);
        runner.seekToTime(800);
        runner.seekToTime(1200);
        assertEquals(Arrays.asList(100L), engine.seeks);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(100L, 1200L), engine.seeks);
        assertFalse(runner.isSeeking);
    }
}
