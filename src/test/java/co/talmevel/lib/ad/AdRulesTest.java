/*
 * Tests the show rules for ads against a fixed configuration saved before each test: one open
 * unit, one interstitial and one rewarded unit, placed in the splash, switch_app and unlock_reward
 * scenes. Each test saves its own rules through rules(), then asks AdShowHelper, AdRegistry or
 * SplashAdManager whether an ad may load or show. setUp lines the framework clock up with the wall
 * clock first, because the daily counts are kept per calendar day.
 */
package co.talmevel.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.bootstrap.AppInitializer;
import co.talmevel.lib.ad.base.AdListenerAdapter;
import co.talmevel.lib.ad.base.BaseAd;
import co.talmevel.lib.ad.util.AdConfigStore;
import co.talmevel.lib.ad.util.AdShowHelper;
import com.media.editor.billing.GooglePlayManager;

/**
 * Ad rules the placements rest on: the daily cap, the global interval, and no full-screen ad for new users and
 * buyers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Ad units by config name, each with a format and an ad_id; the tests later look the ads up in
     * AdRegistry.adMap by these ids, such as inter-unit.
     */
    private static final String IDS = "{\"config\":{"
            + "\"open_1\":{\"format\":\"open_admob\",\"ad_id\":\"open-unit\"},"
            + "\"inter_1\":{\"format\":\"admob_interstitial\",\"ad_id\":\"inter-unit\",\"error_reload\":1},"
            + "\"reward_1\":{\"format\":\"adbmob_reward_video\",\"ad_id\":\"reward-unit\",\"msg\":\"10\",\"error_reload\":1}}}";
    /**
     * Maps each scene to its unit and lists all three placements in the enabled start_app stage;
     * switch_app gets a delay of 0.
     */
    private static final String LOAD_SHOW = "{\"scenes\":{"
            + "\"splash\":{\"ads\":[[\"open_1\",0]]},\"switch_app\":{\"ads\":[[\"inter_1\",0]]},\"unlock_reward\":{\"ads\":[[\"reward_1\",0]]}},"
            + "\"stages\":{\"start_app\":{\"enabled\":true,\"order\":3,\"placements\":["
            + "{\"name\":\"splash\",\"ads\":[[\"open_1\"]]},{\"name\":\"switch_app\",\"ads\":[[\"inter_1\"]]},"
            + "{\"name\":\"unlock_reward\",\"ads\":[[\"reward_1\"]]}]}},"
            + "\"rules\":{\"switch_app\":{\"delay\":0}}}";

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Robolectric's framework clock starts at the epoch while this code reads the real one;
        // align them so that DateUtils.isToday (the daily count) sees the same day.
        if (!DateUtils.isToday(System.currentTimeMillis())) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.currentThreadTimeMillis()));
        }
        context = RuntimeEnvironment.getApplication();
        // The app, the registry and the stats are set up first; then both configs are saved, ready
        // for the loads in the tests.
        AppInitializer.init((Application) context, false);
        AdRegistry.init(context);
        AdStats.init(context);
        AdConfigStore.saveIdConfig(context, new JSONObject(IDS));
        AdConfigStore.saveLoadShowConfig(context, new JSONObject(LOAD_SHOW));
    }

    private void rules(String config) throws Exception {
        // Puts the given JSON under a config key, the form in which the rules are saved.
        AdConfigStore.saveRulesConfig(context, new JSONObject("{\"config\":" + config + "}"));
    }

    @Test
    public void dailyCapAndIntervalLimitShows() throws Exception {
        rules("{\"ad_parameters\":{\"max_count\":{\"switch_app\":2,\"save_video\":0}}}");
        assertFalse("a cap of 0 blocks the placement", AdShowHelper.canShow(context, "save_video"));
        assertTrue(AdShowHelper.canShow(context, "switch_app"));
        AdShowHelper.recordShow(context, "switch_app");
        assertTrue(AdShowHelper.canShow(context, "switch_app"));
        AdShowHelper.recordShow(context, "switch_app");
        assertFalse("two shows today reach the cap", AdShowHelper.canShow(context, "switch_app"));
        assertTrue("an uncapped placement still shows", AdShowHelper.canShow(context, "return_app"));

        // the count of an earlier day starts again at 0
        AdConfigStore.putValue(context, "millis_show_switch_app", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(AdShowHelper.canShow(context, "switch_app"));

        rules("{\"ad_parameters\":{\"interval_time\":30}}");
        AdShowHelper.recordShow(context, "return_app");
        // The interval spans placements: a show of return_app blocks switch_app for the next 30
        // seconds.
        assertFalse("30 s must pass after any show", AdShowHelper.canShow(context, "switch_app"));
    }

    @Test
    public void newUsersAndBuyersGetNoFullScreenAd() throws Exception {
        rules("{\"new_user\":{\"enable\":true,\"limit\":24}}");
        // A first launch one hour ago falls inside the 24-hour limit set for new users.
        AdConfigStore.putLong(context, "first_launch_time", System.currentTimeMillis() - 3600 * 1000L);
        AdRegistry.getInstance(context).load(context, true);
        BaseAd interstitial = (BaseAd) AdRegistry.adMap.get("inter-unit");
        assertFalse("within 24 h of the first launch", interstitial.isAvailable());

        // Marks the user as a buyer; the finally clears the flag again, since this shared
        // singleton outlives the test.
        GooglePlayManager.getInstance().setBuyerBySelfServer(true);
        try {
            assertFalse(SplashAdManager.getInstance().loadSplashAd(context, new AdListenerAdapter()));
        } finally {
            GooglePlayManager.getInstance().setBuyerBySelfServer(false);
        }
        // The refused splash load leaves AdStats.sessionStart at -1.
        assertEquals(-1L, AdStats.sessionStart);
    }

    @Test
    public void anAdThatDidNotFillUsesUpNoShow() throws Exception {
        rules("{\"ad_parameters\":{\"max_count\":{\"switch_app\":1}}}");
        AdRegistry.getInstance(context).load(context, true);
        BaseAd interstitial = (BaseAd) AdRegistry.adMap.get("inter-unit");
        // Ties the interstitial to switch_app, so a show would count against that placement's cap
        // of one.
        interstitial.setPlacement("switch_app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse("the stand-in network filled nothing", AdShowHelper.tryShow(activity, interstitial));
        assertTrue("nothing was shown, so the cap of one show still lets the next ad through",
                AdShowHelper.canShow(context, "switch_app"));
    }
}
