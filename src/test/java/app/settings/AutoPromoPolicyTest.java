package app.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The promo schedule that MediaApplication's start reads (showStartupAd): the backend's config (applied by
 * SettingsLoader) sets how many shows and how many starts apart; an older config version does not override it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoPromoPolicyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsEveryIntervalStartsUpToTheTotal() {
        AutoPromoPolicy.applyConfig(context, "{\"v\":1,\"interval\":2,\"unit\":0,\"total\":2}");
        // The first show after a config update skips the interval.
        assertTrue(AutoPromoPolicy.shouldShow(context, true));
        AutoPromoPolicy.recordShown(context);
        // Starts are counted from 0: the next start makes 1 (not due), then 2 (due).
        assertFalse(AutoPromoPolicy.shouldShow(context, true));
        assertTrue(AutoPromoPolicy.shouldShow(context, true));
        AutoPromoPolicy.recordShown(context);
        // The total of two shows is reached.
        assertFalse(AutoPromoPolicy.shouldShow(context, true));
    }

    @Test
    public void olderVersionIsIgnoredAndEmptyConfigSwitchesOff() {
        AutoPromoPolicy.applyConfig(context, "{\"v\":3,\"interval\":1,\"unit\":0,\"total\":5}");
        AutoPromoPolicy.applyConfig(context, "{\"v\":2,\"interval\":0,\"unit\":0,\"total\":0}");
        assertTrue(AutoPromoPolicy.shouldShow(context, false));
        AutoPromoPolicy.applyConfig(context, "");
        assertFalse(AutoPromoPolicy.shouldShow(context, false));
        AutoPromoPolicy.applyConfig(context, "not json");
        assertFalse(AutoPromoPolicy.shouldShow(context, false));
    }
}
