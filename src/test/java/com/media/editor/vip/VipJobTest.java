package com.media.editor.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.material.fragment.StickerTabItemFragment;
import com.media.editor.stickerstore.view.StickerTabLayout;
import com.media.editor.util.PrefHelper;
import com.media.editor.widget.LoadingDialog;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.settings.KeyValueStore;

/**
 * The VIP screen's buy, restore and redeem, from the program's start. The billing client answers unpaid and
 * the backend stand-in answers overdue, so the user stays unpaid whatever the stored flag said.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /**
     * Home's Pro icon opens the VIP page, which asks the store for its plans' prices under a loading dialog; the billing
     * client finds no service on the device: the dialog closes and the page stays without store prices, no toast. Buy,
     * restore and redeem there leave the user unpaid; a code is checked before the backend is asked.
     */
    @Test
    public void buyRestoreAndRedeemLeaveTheUserUnpaid() throws Exception {
        EditorSetup.reset(); // the loading dialog's looper thread served an earlier test's activity
        // the store's prices are asked at most once a second, by the clock the earlier test's VIP page left behind
        java.lang.reflect.Field lastAsked = com.media.editor.billing.GooglePlayManagerImpl.class.getDeclaredField("lastGoodsInfoTime");
        lastAsked.setAccessible(true);
        lastAsked.set(com.media.editor.billing.GooglePlayManagerImpl.getInstance(), 0L);
        // a VIP flag left in the store from an earlier run: the server's answer at the start revokes it
        KeyValueStore.getInstance().putValueTo(RuntimeEnvironment.getApplication(), "vip", "is_vip", true);
        VipManager2.getInstance().refresh();
        assertTrue(VipManager2.getInstance().isVip());
        // today's VIP page was seen on an earlier start, so the home opens without it
        PrefHelper.putValue(RuntimeEnvironment.getApplication(), "KEY_IS_TODAY_SHOWPROPAGE", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

        MainActivity main = AppStart.launch(null);
        assertTrue(AppStart.idleUntil(() -> !VipManager2.getInstance().isVip()));
        assertFalse(VipManager.getInstance().isVip2());

        ShadowToast.reset();
        AppStart.home(main).getView().findViewById(R.id.iv_pro).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof VipFragment && main.getTopFragment().getView() != null
                && main.getTopFragment().getView().findViewById(R.id.get_premium).isEnabled()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(AppStart.idleUntil(() -> !loading.isShowing()));
        VipFragment vip = (VipFragment) main.getTopFragment();
        View root = vip.getView();
        assertEquals("", ((TextView) root.findViewById(R.id.month_price)).getText().toString());
        assertEquals("", ((TextView) root.findViewById(R.id.year_price)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());

        root.findViewById(R.id.get_premium).performClick();
        assertTrue(AppStart.idleUntil(() -> !loading.isShowing()));
        assertFalse(VipManager2.getInstance().isVip());
        root.findViewById(R.id.restore_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> !loading.isShowing()));
        assertFalse(VipManager2.getInstance().isVip());

        // a code of 4 characters once the separators are gone is refused at once (the failure toast), without a request
        ShadowToast.reset();
        Dialog tooShort = redeem(root, "AB-12");
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(tooShort.isShowing());
        tooShort.findViewById(R.id.cancel_btn).performClick();
        // a well-formed code goes to the backend, which refuses it: its dialog closes, and the user stays unpaid
        Dialog asked = redeem(root, "ABCD-1234");
        assertTrue(AppStart.idleUntil(() -> !asked.isShowing()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse("the backend refuses every code", VipManager.getInstance().isVip2());
        assertEquals(View.VISIBLE, root.findViewById(R.id.redeem_code_btn).getVisibility());
        // the same code again, written otherwise, is refused at once without asking the backend again
        Dialog again = redeem(root, "ABCD 1234");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(again.isShowing());
    }

    /** The editor opens with no Pro sign; the sticker panel's VIP ring shows it, and a finger on it opens the VIP page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void proSignShowsForAVipStickerAndAFingerOnItOpensTheVipPage() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3);
        View sign = editor.getView().findViewById(R.id.vip_top_sign_layout);
        assertEquals(View.GONE, sign.getVisibility());
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), main.getString(R.string.sticker));
        assertTrue(AppStart.idleUntil(() -> tabs(editor) != null && tabs(editor).getTabs() != null));
        tabs(editor).getTabs().get(2).performClick(); // Rings: the ring is for VIPs
        assertTrue(AppStart.idleUntil(() -> rings(editor) != null && rings(editor).getChildCount() == 2));
        rings(editor).performItemClick(rings(editor).getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> sign.getVisibility() == View.VISIBLE));
        EditorSetup.layout(editor);
        EditorSetup.finger(sign);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof VipFragment));
    }

    /** A person not VIP sees the watermark on the editor's picture; a finger on it opens its reward dialog. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheWatermarkOpensItsRewardDialog() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3);
        assertFalse(VipManager2.getInstance().isVip());
        EditorSetup.fingerOnTheWatermark(editor.getView());
    }

    private static StickerTabLayout tabs(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            View found = f.getView() == null ? null : f.getView().findViewById(R.id.sticker_tl);
            StickerTabLayout tabs = found instanceof StickerTabLayout ? (StickerTabLayout) found : tabs(f);
            if (tabs != null) {
                return tabs;
            }
        }
        return null;
    }

    /** The shown sticker page's grid. */
    private static GridView rings(Fragment parent) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            GridView grid = f instanceof StickerTabItemFragment && f.isVisible() ? f.getView().findViewById(R.id.gv) : rings(f);
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** The page's redeem link, the code typed into the dialog it opens, its confirm: returns that dialog. */
    private static Dialog redeem(View vipRoot, String code) {
        vipRoot.findViewById(R.id.redeem_code_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(code);
        dialog.findViewById(R.id.sure_btn).performClick();
        return dialog;
    }
}
