/*
 * Resets the GooglePlayManagerImpl singleton's flags and the helper's static connection flag
 * before each test. The tests then push billing state in through GooglePlayManager and
 * GooglePlayManagerHelper calls and read the outcome through VipManager2.isVip, getVipLevel and
 * the stored "is_vip" value. Each step idles the main looper for a second before reading, so that
 * work posted there has run. selfServerSetted is the switch between the two sources: once the
 * server's answer is set, a Google purchase no longer changes the result.
 */
package com.media.editor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.Purchase;
import com.media.editor.vip.VipManager2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bootstrap.AppInitializer;
import app.settings.KeyValueStore;

/**
 * The VIP state: the served billing client answers unpaid here, the server's overdue flag
 * decides, and a Google purchase counts only while the server has not decided.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRuleTest {
    /**
     * The shared singleton, kept so each test can write its package-visible flags directly.
     */
    private GooglePlayManagerImpl impl;

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /**
     * Runs before every test, so flags left by an earlier test cannot carry over into the next
     * one.
     */
    @Before
    public void setUp() {
        // the purchase pages animate without end: frames must not advance the clock, or idling never ends
        ShadowChoreographer.setPaused(true);
        // The application is initialised before the singleton is fetched.
        AppInitializer.init(RuntimeEnvironment.getApplication(), false);
        impl = GooglePlayManagerImpl.getInstance();
        impl.buyer = false;
        impl.selfServerSetted = false;
        // This is a static flag, so it is cleared by hand like the instance fields.
        GooglePlayManagerHelper.isServiceConnected = false;
    }

    @Test
    public void buyingThroughTheBillingClientLeavesTheUserUnpaid() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object[]> results = new ArrayList<>();
        // Every callback's arguments are collected in results, which lets the test prove that none
        // arrived.
        GooglePlayManager.getInstance().buyGoods(activity, GooglePlayManagerImpl.VIP_SKU_ID, results::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A second later the helper still reports no connection, so no buyer or VIP state was set.
        assertFalse(GooglePlayManagerHelper.isServiceConnected);
        assertFalse(GooglePlayManager.getInstance().isBuyer());
        assertFalse(VipManager2.getInstance().isVip());
        assertTrue("no purchase result reaches the caller", results.isEmpty());
    }

    @Test
    public void theServerOverdueFlagDecides() {
        // Overdue 1 means not VIP, even with a paid type.
        GooglePlayManager.getInstance().postVipBuyInfo("{\"overdue\":1,\"pay_type\":2}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(VipManager2.getInstance().isVip());

        // Overdue 0 makes the user VIP, getVipLevel returns the pay_type (2), and "is_vip" is
        // stored as true in the "vip" store.
        GooglePlayManager.getInstance().postVipBuyInfo("{\"overdue\":0,\"pay_type\":2,\"expire_time\":1700000000}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(VipManager2.getInstance().isVip());
        assertEquals(2, GooglePlayManager.getInstance().getVipLevel());
        assertEquals(true, KeyValueStore.getInstance().getValueFrom(AppInitializer.getApplication(), "vip", "is_vip", false));

        // a missing flag counts as overdue, and the stored flag follows the answer
        GooglePlayManager.getInstance().postVipBuyInfo("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Forcing buyer on and refreshing still gives not VIP, because the server's answer
        // outranks the local buyer flag.
        impl.buyer = true;
        VipManager2.getInstance().refresh();
        assertFalse(VipManager2.getInstance().isVip());
    }

    @Test
    public void aGooglePurchaseCountsOnlyUntilTheServerDecides() throws Exception {
        // The purchase is built from order JSON with state 0 and acknowledged, and with an empty
        // signature.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.media.editor\",\"productId\":\"1001\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "");
        // The helper is built directly with the buy query type instead of going through the
        // manager.
        GooglePlayManagerHelper helper = new GooglePlayManagerHelper(RuntimeEnvironment.getApplication(), GooglePlayManagerImpl.BUY_QUERY_TYPE);

        // the buyer state that a purchase update hands on (onPurchasesUpdated also reports it to the server, which
        // answers on its own time: left out here)
        GooglePlayManager.getInstance().setBuyerBySelfServer(false);
        // setBuyerBySelfServer(false) ran first, so this purchase is ignored.
        helper.updateBuyerState(Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the server said unpaid", VipManager2.getInstance().isVip());

        // Clearing the server-decided flag is what lets the same purchase make the user VIP.
        impl.selfServerSetted = false;
        helper.updateBuyerState(Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(VipManager2.getInstance().isVip());
    }
}
