/*
 * Checks that the light-effect list survives going offline. A first helper loads the list from the
 * test backend, and its listener records the titles it receives. The device's active network is
 * then cleared, and a second helper loads again. That load must report no failure and the same
 * titles as the first, so the list kept by one helper has to reach the next.
 */
package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.AppStart;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.material.listener.LightEffectListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The light-effect list: a load while offline shows the list that an earlier load kept. */
@RunWith(RobolectricTestRunner.class)
public class LightEffectListCacheTest {
    /**
     * Starts the backend server once for the class, before any test loads the list.
     */
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /**
     * Records titles on success and failure codes on failure, so a wait can end on either outcome.
     */
    static class Heard implements LightEffectListener {
        final List<String> titles = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();

        @Override
        public void onSuccess(List<LightEffectBean> effects) {
            for (LightEffectBean effect : effects) {
                titles.add(effect.getTitle());
            }
        }

        @Override
        public void onFail(int code, String msg) {
            failures.add(code);
        }
    }

    @Test
    public void offlineLoadShowsTheListKeptByTheLastLoad() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LightEffectDownloadHelper online = new LightEffectDownloadHelper(null);
        online.attach(activity);
        Heard first = new Heard();
        online.setListener(first);
        online.loadEffectList(null);
        // Waiting for either outcome means a failure ends the wait at once rather than timing out;
        // the next assert then shows which one came.
        assertTrue(AppStart.idleUntil(() -> !first.titles.isEmpty() || !first.failures.isEmpty()));
        assertTrue(first.titles.contains("Glow"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any code that asks the
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A fresh helper, so the second list can come only from what the first load kept, not from
        // this object's own state.
        LightEffectDownloadHelper offline = new LightEffectDownloadHelper(null);
        offline.attach(activity);
        Heard second = new Heard();
        offline.setListener(second);
        offline.loadEffectList(null);
        assertTrue(AppStart.idleUntil(() -> !second.titles.isEmpty() || !second.failures.isEmpty()));
        // An empty list here means the offline load reported no error at all, not just that titles
        // also arrived.
        assertEquals(new ArrayList<Integer>(), second.failures);
        assertEquals(first.titles, second.titles);
    }
}
