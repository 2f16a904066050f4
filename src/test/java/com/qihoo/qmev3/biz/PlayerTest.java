package com.qihoo.qmev3.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.deferred.Callback2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The qmev3 Player (the part that is in the build) over an engine playlist. Rules: commands
 * asked for while the playlist is busy are coalesced to the last one (pause, play, pause -> one
 * pause; the playlist never plays), and seeks go before commands, only the last one counting.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queuedCommandsCollapseToTheLastOne() {
        playlist pl = new engine("player-test-1").playlist();
        Player player = Player.create(pl, "ui");
        final List<Integer> statuses = new ArrayList<>();
        player.getPositionEvents().progress(new Callback2<Object>() {
            @Override
            public void run(Object value) {
                if (value instanceof Pair) {
                    statuses.add((Integer) ((Pair) value).first);
                }
            }
        });
        player.pause();   // sent at once
        player.play();    // waits
        player.pause();   // waits, replaces the play
        idle();
        assertTrue(player.isPaused());
        assertFalse(statuses.contains(11));
        assertTrue(statuses.contains(12));

        player.play();
        idle();
        assertTrue(player.isPlaying());
        player.stop();
        idle();
        assertTrue(player.isStopped());
        assertTrue(Player.exists(pl, "ui"));
        player.release();
    }

    @Test
    public void onlyTheLastSeekCountsAndItDecidesPlayOrPause() {
        playlist pl = new engine("player-test-2").playlist();
        Player player = Player.create(pl, "ui");
        player.seek(0, false);    // sent at once: seek, then pause
        player.seek(10, true);    // waits
        player.seek(0, true);     // waits, replaces the seek to 10
        idle();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getPosition());
        player.release();
    }
}
