/*
 * Two tests check that the home page's add-draft button shows only when this device's signature is
 * in the white list stored in shared preferences. In the first test, a tap on the button opens the
 * album picker (SelectFragment). The second test launches with no stored list and expects the
 * button to be GONE. WhiteListHelper.whiteListed is static and outlives a test, so the @After hook
 * clears it.
 */
package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.helper.WhiteListHelper;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.SharedPrefsUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "add draft" button of the home is there for a white-listed machine only and opens the draft picker. */
@RunWith(RobolectricTestRunner.class)
public class DraftTemplateButtonTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @After
    public void reset() {
        WhiteListHelper.whiteListed = false;
    }

    /**
     * The first HomePageFragment the activity's fragment manager holds, or null if none is added.
     */
    private static HomePageFragment homePage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) return (HomePageFragment) f;
        }
        return null;
    }

    @Test
    public void whiteListedMachineOpensDraftPicker() throws Exception {
        // the white list the settings of an earlier run stored
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "small_settings", "white_array",
                new JSONArray().put(DeviceInfo.getDeviceSignature(RuntimeEnvironment.getApplication())).toString());
        MainActivity main = AppStart.launch(null);
        View add = homePage(main).getView().findViewById(R.id.home_draft_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Half a second lets the click's fragment change run before the top fragment is checked.
        AppStart.idle(500);
        assertTrue(main.getTopFragment() instanceof SelectFragment);
    }

    @Test
    public void otherMachineHasNoButton() {
        MainActivity main = AppStart.launch(null);
        assertEquals(View.GONE, homePage(main).getView().findViewById(R.id.home_draft_add).getVisibility());
    }
}
