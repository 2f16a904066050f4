package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;

import com.media.editor.effect.SelectFragment;
import com.media.editor.homepage.SettingFragment;
import com.media.editor.material.fragment.StickerStoreFragment;
import com.media.editor.mainedit.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J02 (push deep link), J05 (new edit from a home tool), J08 (settings page), J10 (exit dialog), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void pushDeepLinkOpensStickerStore() {
        Bundle push = new Bundle();
        push.putString("type", "stickerStore");
        push.putString("value", "");
        MainActivity main = AppStart.launch(push);
        assertTrue(main.getTopFragment() instanceof StickerStoreFragment);
    }

    @Test
    public void videoToolOpensMediaPicker() {
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).handleClick(R.id.layout_video, true);
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof SelectFragment);
    }

    @Test
    public void settingButtonOpensSettings() {
        MainActivity main = AppStart.launch(null);
        HomeFragment home = AppStart.home(main);
        home.getView().findViewById(R.id.iv_setting).performClick();
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof SettingFragment);
    }

    @Test
    public void backOnHomeAsksBeforeExit() {
        MainActivity main = AppStart.launch(null);
        // the first back closed the day's VIP page; this one asks
        assertNull(ShadowDialog.getLatestDialog());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(500);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
