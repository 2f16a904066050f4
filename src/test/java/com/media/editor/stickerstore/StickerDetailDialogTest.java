package com.media.editor.stickerstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J20 unlock rules of the sticker detail: a locked pack offers removing ads and watching an ad
 * (for someone who is not VIP), a pack due tomorrow waits, an installed pack only offers use.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerDetailDialogTest {

    private static StickerStoreBean pack(int state) {
        StickerStoreBean bean = new StickerStoreBean();
        bean.setId("s" + state);
        bean.setTitle("pack");
        bean.setState(state);
        return bean;
    }

    @Test
    public void buttonsFollowTheUnlockState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> actions = new ArrayList<>();

        StickerDetailDialog locked = new StickerDetailDialog(activity, pack(0));
        locked.setOnActionListener((action, sticker) -> actions.add(action));
        locked.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.button3).getVisibility());
        locked.findViewById(R.id.button1).performClick();
        locked.findViewById(R.id.button2_parent).performClick();
        assertEquals(StickerDetailDialog.ACTION_REMOVE_ADS, (int) actions.get(0));
        assertEquals(StickerDetailDialog.ACTION_WATCH_AD, (int) actions.get(1));
        locked.dismiss();

        StickerStoreBean due = pack(StickerStoreBean.STATE_TOMORROW);
        due.setTomo_time(System.currentTimeMillis());
        StickerDetailDialog tomorrow = new StickerDetailDialog(activity, due);
        tomorrow.setOnActionListener((action, sticker) -> actions.add(action));
        assertFalse(tomorrow.findViewById(R.id.button1).isEnabled());
        tomorrow.findViewById(R.id.button1).performClick();
        assertEquals(2, actions.size());

        StickerDetailDialog installed = new StickerDetailDialog(activity, pack(StickerStoreBean.STATE_INSTALLED));
        installed.setOpenInApp(false);
        installed.setOnActionListener((action, sticker) -> actions.add(action));
        installed.show();
        assertEquals(View.GONE, installed.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, installed.findViewById(R.id.button2_parent).getVisibility());
        assertEquals(View.VISIBLE, installed.findViewById(R.id.installed_desc).getVisibility());
        installed.findViewById(R.id.button3).performClick();
        assertEquals(StickerDetailDialog.ACTION_USE, (int) actions.get(2));
        assertFalse(installed.isShowing());
    }
}
