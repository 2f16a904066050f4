/*
 * Binds each native MainRunner call to a GlueEngine.Runner built in nativeInit around the real
 * MainRunner, so events return through that object's own up-calls such as onUpdateCallBack and
 * OnNotifyShowPrepared. Most requests change the runner's fields and answer at once.
 * nativeCleanData instead marks the runner as clearing, returns 0 and posts the wipe of playlists
 * and play head to the main Looper, so the wipe runs only when that looper processes it; a call in
 * between returns -2. The next nativeUpdate after the wipe reports the tracks prepared at the play
 * head. A capture renders GlueEngine.picture for one frame at the profile size, or at the asked
 * size when srcPos is a registered Thumb. Thumbnail and wave requests pass each handle back as
 * both arguments, then report finish. bindSurface points every runner at one surface.
 */
package engine.standin;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.qihoo.qme_glue.CallBackObj;
import com.qihoo.qme_glue.CommonCallback;
import com.qihoo.qme_glue.FrameFilterCallback;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.UpdateCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the natives of MainRunner (libmlt / libqme_glue): see GlueEngine. Requests are
 * answered at once (but a clean, see nativeCleanData); notifications come through MainRunner's own
 * up-calls.
 */
@Implements(value = MainRunner.class, isInAndroidSdk = false)
public class ShadowMainRunner {
    @RealObject
    private MainRunner realRunner;

    private static GlueEngine.Runner runner(long ptr) {
        return GlueEngine.get(ptr, GlueEngine.Runner.class);
    }

    @Implementation
    protected long nativeInit(int sdkVer) {
        return new GlueEngine.Runner(realRunner).ptr;
    }

    @Implementation
    protected static long nativeCreateFilter(long ptr, String effectId) {
        return new GlueEngine.Filter(effectId).ptr;
    }

    @Implementation
    protected static long nativeCreateTransition(long ptr, String transitionId) {
        GlueEngine.Clip t = new GlueEngine.Clip(2);
        t.uri = transitionId;
        return t.ptr;
    }

    @Implementation
    protected static long nativeStartUpAndSetProfile(long ptr, long profile) {
        return nativeUpdateProfile(ptr, profile);
    }

    @Implementation
    protected static long nativeUpdateProfile(long ptr, long profile) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.profile = GlueEngine.get(profile, GlueEngine.Profile.class);
        }
        return 0;
    }

    /**
     * The engine answers an update with its main-runner update event; the first update after a
     * clean shows the tracks filled again, and the engine reports them prepared at the play head.
     */
    @Implementation
    protected static void nativeUpdate(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.java.onUpdateCallBack(MainRunner.CallBackType.OnMainRunnerUpdate.ordinal(), 0, 0);
            if (r.cleaned) {
                r.cleaned = false;
                r.java.OnNotifyShowPrepared(r.positionFrames);
            }
        }
    }

    @Implementation
    protected static long nativeCreatePlayList(long ptr, int trackType, String trackName) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return 0;
        }
        GlueEngine.PlayList pl = new GlueEngine.PlayList(r, trackType, trackName);
        r.playlists.add(pl);
        return pl.ptr;
    }

    /**
     * The engine clears on its own thread and reports back when done: what the caller's turn
     * added meanwhile goes too. Asked again before that, it answers -2 (still clearing).
     */
    @Implementation
    protected static long nativeCleanData(long ptr, UpdateCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null && r.clearing) {
            return -2;
        }
        if (r != null) {
            r.clearing = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r != null) {
                r.clearing = false;
                r.cleaned = true;
                r.playlists.clear();
                r.positionFrames = 0;
            }
            if (cb != null) {
                cb.onUpdateCallBack_Q(0, 0, 0);
            }
        });
        return 0;
    }

    @Implementation
    protected static void nativeRemovePlayList(long ptr, long pl, boolean release) {
        GlueEngine.Runner r = runner(ptr);
        GlueEngine.PlayList p = GlueEngine.get(pl, GlueEngine.PlayList.class);
        if (r != null && p != null) {
            r.playlists.remove(p);
        }
        if (release) {
            GlueEngine.release(pl);
        }
    }

    @Implementation
    protected static void nativeCheckPoint(long ptr, String tag, String point) {
    }

    @Implementation
    protected static boolean nativeIsPlaying(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        return r != null && r.playing;
    }

    @Implementation
    protected static boolean nativeIsStopped(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        return r == null || r.stopped;
    }

    @Implementation
    protected static boolean nativeIsPaused(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        return r != null && r.paused;
    }

    @Implementation
    protected static boolean nativeIsSeeking(long ptr) {
        return false;
    }

    @Implementation
    protected static long nativeQuit(long ptr, UpdateCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null && r.playing) {
            r.stop();
        }
        if (r != null) {
            r.playlists.clear();
        }
        if (cb != null) {
            cb.onUpdateCallBack_Q(0, 0, 0);
        }
        return 0;
    }

    @Implementation
    protected static void nativeFinalize(long ptr) {
        GlueEngine.release(ptr);
    }

    @Implementation
    protected static int nativePlay(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return -1;
        }
        r.play(r.positionFrames, r.endFrame);
        return 0;
    }

    @Implementation
    protected static void nativePlayFrom(long ptr, int pos) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.play(pos, -1);
        }
    }

    @Implementation
    protected static int nativePlayFromTo(long ptr, int from, int to) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return -1;
        }
        r.play(from, to);
        return 0;
    }

    @Implementation
    protected static long nativeCaptureImage(long ptr, int plIndex, long srcPos, ScreenCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null || cb == null) {
            return 0;
        }
        int width = r.profile != null ? r.profile.width : 0;
        int height = r.profile != null ? r.profile.height : 0;
        // a request (ThumbData) asks for the frame under the play head at its size; else srcPos is a time
        GlueEngine.Thumb asked = GlueEngine.get(srcPos, GlueEngine.Thumb.class);
        int frame = asked != null ? r.positionFrames : (int) (srcPos / GlueEngine.FRAME_MS);
        if (asked != null && asked.askedWidth > 0 && asked.askedHeight > 0) {
            width = asked.askedWidth;
            height = asked.askedHeight;
        }
        GlueEngine.Thumb thumb = new GlueEngine.Thumb();
        thumb.time = frame * (long) GlueEngine.FRAME_MS;
        if (width > 0 && height > 0) {
            thumb.width = width;
            thumb.height = height;
            thumb.pixels = GlueEngine.picture(r.describe(frame), width, height);
        }
        cb.onScreenCallBack(GlueEngine.register(thumb), plIndex);
        return 0;
    }

    @Implementation
    protected static int nativeStop(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return -1;
        }
        r.stop();
        return 0;
    }

    @Implementation
    protected static void nativeResetView(long ptr, int w, int h, int type) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.java.OnNotifyViewReseted(0);
        }
    }

    @Implementation
    protected static void nativeRemoveView(long ptr) {
    }

    @Implementation
    protected static int nativePause(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return -1;
        }
        r.pause();
        return 0;
    }

    @Implementation
    protected static int nativeSeekToTime(long ptr, long ms) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return -1;
        }
        r.seek(ms);
        return 0;
    }

    @Implementation
    protected static int nativeSeekToFrame(long ptr, int frame) {
        return nativeSeekToTime(ptr, frame * (long) GlueEngine.FRAME_MS);
    }

    /**
     * Mode 1 switches the runner to encoding (played frames go to the encoder surface), 0 back to
     * preview; the callback hears 0.
     */
    @Implementation
    protected static void nativeEncodePrepare(long ptr, int mode, CommonCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.encoding = mode == 1;
        }
        if (cb != null) {
            cb.onResult(0);
        }
    }

    @Implementation
    protected static void nativeSetCallbackObj(long ptr, CallBackObj callback) {
    }

    @Implementation
    protected static void nativeGetLuts(long ptr, String lutPath, String key, String[] value, FrameFilterCallback cb) {
    }

    @Implementation
    protected static void nativeScrrenShot(long ptr, long thumbData, ScreenCallback cb) {
        if (cb != null) {
            cb.onScreenCallBack(thumbData, 0);
        }
    }

    @Implementation
    protected static void nativeGetthumbnail(long ptr, long[] thumbs) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return;
        }
        for (long thumb : thumbs) {
            r.java.onThumbnailAvailable(thumb, thumb);
        }
        r.java.onThumbnailFinish(0);
    }

    @Implementation
    protected static void nativeGetWave(long ptr, long[] waves) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return;
        }
        for (long wave : waves) {
            r.java.onWaveAvailable(wave, wave);
        }
        r.java.onWaveFinish(0);
    }

    @Implementation
    protected static void nativeRefresh(long ptr) {
    }

    @Implementation
    protected static void nativeUpdateWatermark(long ptr, String path, int place) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.watermark = path + "@" + place;
        }
    }

    @Implementation
    protected static void nativeUpdateProjectCredits(long ptr, String[] keys, String[] values, CommonCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            for (int i = 0; i < keys.length; i++) {
                r.credits.put(keys[i], values[i]);
            }
        }
        if (cb != null) {
            cb.onResult(0);
        }
    }

    @Implementation
    protected static void nativeClearProjectCredits(long ptr, String[] keys, CommonCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            for (String key : keys) {
                r.credits.remove(key);
            }
        }
        if (cb != null) {
            cb.onResult(0);
        }
    }

    @Implementation
    protected static void nativeUpdateTitle(long ptr, String title, boolean proportionalWidth, CommonCallback cb) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.title = title;
        }
        if (cb != null) {
            cb.onResult(0);
        }
    }

    /** The given tracks join the export; the runner says when they have. */
    @Implementation
    protected static void nativeCompseMoveTracks(long ptr, long[] ids) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return;
        }
        for (long id : ids) {
            for (GlueEngine.PlayList pl : r.playlists) {
                if (pl.id.equals(String.valueOf(id))) {
                    pl.composeTrack = true;
                }
            }
        }
        r.java.OnMoveTrackFinish();
    }

    @Implementation
    protected static int nativeSetQmeProperty(long ptr, String key, int value) {
        GlueEngine.Runner r = runner(ptr);
        if (r == null) {
            return -1;
        }
        r.properties.put(key, value);
        return 0;
    }

    @Implementation
    protected static int nativeGetQmeProperty(long ptr, String key) {
        GlueEngine.Runner r = runner(ptr);
        Integer v = r == null ? null : r.properties.get(key);
        return v == null ? -1 : v;
    }

    @Implementation
    protected static void nativeSetLogLevel(long ptr, int level) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.logLevel = level;
        }
    }

    @Implementation
    protected static void nativeSetTimings(long ptr, int value) {
        GlueEngine.Runner r = runner(ptr);
        if (r != null) {
            r.timings = value;
        }
    }

    @Implementation
    protected static int nativeGetTimings(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        return r == null ? 0 : r.timings;
    }

    @Implementation
    protected static String nativeGetQmeKey(long ptr) {
        return "";
    }

    @Implementation
    protected static int nativeGetLogLevel(long ptr) {
        GlueEngine.Runner r = runner(ptr);
        return r == null ? 0 : r.logLevel;
    }

    /** The render view of a runner, bound to the surface it draws to. */
    static void bindSurface(Surface surface) {
        for (GlueEngine.Runner r : GlueEngine.runners()) {
            r.renderSurface = surface;
        }
    }
}
