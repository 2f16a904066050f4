package com.media.editor.material.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.fragment.PipBlendFragment;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.widget.SeekBarLayoutView;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.configs.QhLayerCombine;

import engine.standin.GlueEngine;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/** J30: the bottom bar's Overlay opens the picker; the ticked video becomes a picture in picture, masked and blended by its own panels. */
@RunWith(RobolectricTestRunner.class)
public class PipJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void overlayIsAddedMaskedAndBlendedInTheEngine() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        AlbumPickerTest.Media.rows.clear();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), "pip" + i + ".mp4", 2 + i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4",
                    new File(clip).length(), now - i, 2000L + 1000 * i, 320, 240, 3, "20", "Trips"});
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, android.provider.MediaStore.AUTHORITY);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.pip));
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof StockAlbumFragment && tab.getView() != null) { // the album's videos
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 3; // and the footer
        }));
        // the person ticks the first video and goes on
        grid[0].getChildAt(0).performClick();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> editor_context.getInstance().getPipStickers().size() == 1));
        List<PIPVideoSticker> pips = editor_context.getInstance().getPipStickers();
        PIPVideoSticker pip = pips.get(0);
        assertEquals(AlbumPickerTest.Media.rows.get(0)[1], pip.getPath());
        EditorSetup.layout(editor);

        // the overlay's pop: Mask opens its panel; Radial, then the tick: the overlay's clip keeps a round mask
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.mask));
        assertTrue(AppStart.idleUntil(() -> panel(editor, PipMaskFragment.class) != null));
        AppStart.idle(1500); // the panel takes the options' taps once it has placed the mask (after a second)
        ViewGroup masks = panel(editor, PipMaskFragment.class).getView().findViewById(R.id.RlContainer);
        for (int i = 0; i < masks.getChildCount(); i++) {
            if (activity.getString(R.string.radial).contentEquals(((android.widget.TextView) masks.getChildAt(i).findViewById(R.id.name)).getText())) {
                masks.getChildAt(i).performClick();
            }
        }
        AppStart.idle(500);
        panel(editor, PipMaskFragment.class).getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        com.qihoo.qme_glue.Filter mask = editor_context.getInstance().getVideoEditor().getStickerClip(pip.getId()).findFilter(PIPEditor.MASK_FILTER_NAME);
        assertEquals("" + PIPEditor.MaskStyle.radial.value, mask.get("type", null));

        // the overlay's pop: Blend opens its panel; Multiply, then opacity 40
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.mix));
        assertTrue(AppStart.idleUntil(() -> blend(editor) != null));
        RecyclerView modes = blend(editor).getView().findViewById(R.id.rvBar);
        PanelHost.tap(modes, activity.getString(R.string.mix_duobei));
        ((SeekBarLayoutView) blend(editor).getView().findViewById(R.id.seekBar)).getSeekBar().setProgress(40);
        AppStart.idle(500);

        PlayList track = editor_context.getInstance().getVideoEditor().getJniStickerPlayList(pip.getId());
        Method get = GlueEngine.class.getDeclaredMethod("get", long.class, Class.class);
        get.setAccessible(true);
        GlueEngine.PlayList kept = (GlueEngine.PlayList) get.invoke(null, track.getNativePtr(), GlueEngine.PlayList.class);
        assertEquals(QhLayerCombine.MULTIPLY.ordinal(), kept.blendType);
        assertEquals("40", kept.blendBg);
    }

    private static <T extends Fragment> T panel(EditFragment editor, Class<T> type) {
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static PipBlendFragment blend(EditFragment editor) {
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (f instanceof PipBlendFragment && f.getView() != null) {
                return (PipBlendFragment) f;
            }
        }
        return null;
    }
}
