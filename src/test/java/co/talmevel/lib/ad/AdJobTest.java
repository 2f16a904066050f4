package co.talmevel.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.MainActivity;
import com.media.editor.splash.GuideActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.rewarded.RewardedAdAgentRegistry;

/**
 * From the program's start, the launcher goes on without a loaded splash ad, the stages load the ads of the bundled configuration; the stand-in networks fill
 * none, so every ad ends in the no-fill path and no placement shows one, on switching back to the app either.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void stagesFromTheStartEndInTheNoFillPath() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GuideActivity.class).setup();
        // the splash ad never fills: with none loaded, the launcher opens the home screen without waiting
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next);
        FragmentActivity main = controller.create().start().postCreate(null).resume().get();
        idle();

        int ads = 0;
        for (Object ad : AdRegistry.adMap.values()) {
            if (ad instanceof BaseAd) {
                ads++;
                assertFalse(((BaseAd) ad).getAdId(), ((BaseAd) ad).isReady());
            }
        }
        assertTrue("the stages made the configured ads", ads > 0);
        assertNull(new AdShow.AdShowBuilder(main).setPlacement("switch_app").build().pickAd());
        assertFalse(RewardedAdAgentRegistry.getOrCreate(main, null).hasAd("unlock_reward"));

        // to the background and back: nothing is shown over the app
        controller.pause().stop();
        idle();
        controller.restart().start().resume();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
