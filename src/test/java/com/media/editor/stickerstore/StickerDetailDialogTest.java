package com.media.editor.stickerstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.fragment.StickerStoreFragment;
import com.media.editor.vip.VipFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executors;

/**
 * The unlock rules of the sticker detail, in the store that the push opens, on a phone's screen: a
 * locked pack offers removing ads and counts down to an ad (for someone who is not VIP), a pack due
 * tomorrow waits, and an installed pack only offers use.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerDetailDialogTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** Taps the store's row of the pack with the given title and returns the detail it opens. */
    private static StickerDetailDialog open(StickerStoreFragment store, String title) throws Exception {
        RecyclerView rows = store.getView().findViewById(R.id.recyclerView);
        View[] row = new View[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.item_title);
                if (name != null && title.contentEquals(name.getText())) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        }));
        EditorSetup.finger(row[0]);
        return (StickerDetailDialog) ShadowDialog.getLatestDialog();
    }

    /** The text of the last toast shown. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }

    @After
    public void unpaid() throws Exception {
        GooglePlayManager.getInstance().setBuyerBySelfServer(false);
        // the store's database outlives the test in this process: the next test starts without these packs
        Executors.newSingleThreadExecutor().submit(() -> StickerStoreDataBase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables()).get();
        StickerStoreDataBase.cachedList = null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void detailOffersWhatThePackStateAllows() throws Exception {
        // the rings pack was set for tomorrow on an earlier visit
        Application app = RuntimeEnvironment.getApplication();
        StickerStoreBean due = new StickerStoreBean();
        due.setId("2602");
        due.setTitle("Rings pack");
        due.setState(StickerStoreBean.STATE_TOMORROW);
        due.setTomo_time(System.currentTimeMillis());
        Executors.newSingleThreadExecutor().submit(() -> StickerStoreDataBase.saveBean(app, due)).get();
        Bundle push = new Bundle();
        push.putString("type", "stickerStore");
        push.putString("value", "");
        MainActivity main = AppStart.launch(push);
        // the push opened the store over the day's VIP page while the window's first layout pass waited for a frame,
        // which holds back the main thread's messages (the pages' transactions among them) until one frame passes
        ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
        StickerStoreFragment store = (StickerStoreFragment) main.getTopFragment();
        assertTrue(AppStart.idleUntil(() -> store.getView() != null));

        StickerDetailDialog locked = open(store, "Shapes pack");
        assertEquals(View.GONE, locked.findViewById(R.id.button3).getVisibility());
        // with the ad settings' defaults an interstitial may show: the watch button gives way to a countdown to the ad
        assertEquals(View.GONE, locked.findViewById(R.id.button2_parent).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.interstitial_layout).getVisibility());
        TextView countdown = locked.findViewById(R.id.interstitial_tv);
        // at its end the rewarded ad is asked for; none fills here, its wait runs out and the dialog says so, the pack still locked
        assertTrue(AppStart.idleUntil(() -> ShadowToast.getLatestToast() != null && main.getString(R.string.data_error_parse_fail).equals(toast())));
        assertEquals(String.format(main.getString(R.string.by_watch_an_ad_in_s), 0), countdown.getText().toString());
        assertTrue(locked.isShowing());
        assertEquals(View.GONE, locked.findViewById(R.id.button3).getVisibility());
        EditorSetup.finger(locked.findViewById(R.id.button1));
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof VipFragment);
        assertFalse(locked.isShowing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(1000);

        StickerDetailDialog tomorrow = open(store, "Rings pack");
        assertFalse(tomorrow.findViewById(R.id.button1).isEnabled());
        EditorSetup.finger(tomorrow.findViewById(R.id.button1));
        AppStart.idle(500);
        assertTrue(tomorrow.isShowing());
        assertTrue(main.getTopFragment() == store);
        EditorSetup.finger(tomorrow.findViewById(R.id.close));
        assertFalse(tomorrow.isShowing());

        // once the user is VIP, the locked pack is theirs for a tap; installed, it offers only its use, which opens the picker for it
        GooglePlayManager.getInstance().setBuyerBySelfServer(true);
        StickerDetailDialog installed = open(store, "Shapes pack");
        EditorSetup.finger(installed.findViewById(R.id.button4));
        assertEquals(View.GONE, installed.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, installed.findViewById(R.id.button2_parent).getVisibility());
        assertEquals(View.VISIBLE, installed.findViewById(R.id.installed_desc).getVisibility());
        EditorSetup.finger(installed.findViewById(R.id.button3));
        AppStart.idle(1000);
        assertFalse(installed.isShowing());
        assertTrue(main.getTopFragment() instanceof SelectFragment);
        assertEquals("2601", StickerStoreState.selectedSticker.getId());
    }
}
