package com.media.editor.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.util.PrefHelper;
import com.media.editor.widget.LoadingDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.settings.KeyValueStore;

/**
 * J12: the VIP screen's buy, restore and redeem, from the program's start. The billing client answers unpaid and
 * the backend stand-in answers overdue, so the user stays unpaid whatever the stored flag said.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {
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

    /** The page's redeem link, the code typed into the dialog it opens, its confirm: returns that dialog. */
    private static Dialog redeem(View vipRoot, String code) {
        vipRoot.findViewById(R.id.redeem_code_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(code);
        dialog.findViewById(R.id.sure_btn).performClick();
        return dialog;
    }
}
