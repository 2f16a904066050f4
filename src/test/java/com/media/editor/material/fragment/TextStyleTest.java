package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.provider.MediaStore;

import com.media.editor.MainActivity;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.editor_context;

import org.robolectric.Robolectric;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.material.PanelHost;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text style, in the editor as the program opens it: the edit bar's "Text", then the text pop's "Text", adds a subtitle and opens
 * SubtitleEditFragment on it; its tab bar opens the style panels in its bottom container: the font tab lists the
 * backend's fonts (category type 9), the colour tab recolours the subtitle, the style tab's word art restyles it and the
 * background tab gives it a background colour, and its Transparency slider with Done sets that colour's opacity; the outline
 * tab's colour and Thickness slider stroke it, and the shadow tab's colour, Opacity and Feather sliders give it a shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class TextStyleTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** The child of the given type once it has its view (a panel commits after the window's next frame). */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The editor bar's Text, then the pop's Text: the text panel. */
    private static SubtitleEditFragment openText(Activity activity, EditFragment editor) throws Exception {
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.text));
        assertTrue(AppStart.idleUntil(() -> child(editor, SubtitleEditFragment.class) != null));
        return child(editor, SubtitleEditFragment.class);
    }

    @Test
    public void styleTabsOpenTheirPanels() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        SubtitleEditFragment panel = openText(activity, editor);
        SubtitleSticker sticker = (SubtitleSticker) editor.currentSticker;
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        RecyclerView tabs = panel.getView().findViewById(R.id.rvMainBar);

        // Tab 1, font: the list comes from the backend and fills the first page of the grid.
        tabs.getChildAt(1).performClick();
        assertTrue(AppStart.idleUntil(() -> child(panel, FragmentFontTypefaceMain.class) != null
                && child(panel, FragmentFontTypefaceMain.class).getView().findViewById(R.id.rlItem) != null));
        View fontItem = child(panel, FragmentFontTypefaceMain.class).getView().findViewById(R.id.rlItem);
        assertTrue(((ViewGroup) fontItem.getParent()).getChildCount() > 0);

        // Tab 3, colour: the colours of assets/font_color.json; the fourth item is #43A047.
        assertEquals("#000000", sticker.getFontColor());
        tabs.getChildAt(3).performClick();
        assertTrue(AppStart.idleUntil(() -> child(panel, ColorFragment.class) != null
                && ((RecyclerView) child(panel, ColorFragment.class).getView().findViewById(R.id.rvColor)).getChildCount() > 3));
        RecyclerView list = child(panel, ColorFragment.class).getView().findViewById(R.id.rvColor);
        list.getChildAt(3).performClick();
        AppStart.idle(500);
        assertEquals("#43A047", sticker.getFontColor());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.bottomContainer).getVisibility());

        // Style, word art: the styles of assets/subtitle_style/QHMESubtitleStyle.plist on the pager's page; the second, gold, fills with #FFC107.
        PanelHost.tap(tabs, activity.getString(R.string.style1));
        assertTrue(AppStart.idleUntil(() -> child(panel, FragmentFontArtStyleMain.class) != null
                && child(child(panel, FragmentFontArtStyleMain.class), FragmentFontArtStylePage.class) != null));
        GridView styles = child(child(panel, FragmentFontArtStyleMain.class), FragmentFontArtStylePage.class).getView().findViewById(R.id.gv);
        assertEquals(2, styles.getChildCount());
        styles.performItemClick(styles.getChildAt(1), 1, 1);
        AppStart.idle(500);
        assertEquals("#FFC107", sticker.getFontColor());

        // Background: the same colours after a "none" item; the third colour is #FF3B68.
        assertEquals(null, sticker.backgroundColor);
        PanelHost.tap(tabs, activity.getString(R.string.background));
        assertTrue(AppStart.idleUntil(() -> child(panel, OutlineFragment.class) != null
                && ((RecyclerView) child(panel, OutlineFragment.class).getView().findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(3) != null));
        RecyclerView backgrounds = child(panel, OutlineFragment.class).getView().findViewById(R.id.rvColor);
        backgrounds.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppStart.idle(500);
        assertEquals("#FF3B68", sticker.backgroundColor);

        // The background's opacity: a drag to about four fifths of the Transparency slider, then Done; the sticker takes
        // the slider's value on the 0-1 scale that the text drawing reads.
        View outline = child(panel, OutlineFragment.class).getView();
        SeekBar alpha = outline.findViewById(R.id.seekBarAlpha).findViewById(R.id.seekBar);
        drag(alpha, 0.8f);
        assertTrue(alpha.getProgress() > 50 && alpha.getProgress() < 100);
        outline.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        assertEquals(alpha.getProgress() / 100f, ((SubtitleSticker) StickerController.getInstance().getSticker(sticker.getIndex())).backgroundAlpha, 0.001f);

        // Outline: the same colours without a "none" item (the fifth is #43A047) over the gold style's unstroked black, and
        // the Thickness slider (0-10) dragged to about three fifths, then Done: the colour and the width in dp that the text
        // drawing strokes with.
        assertEquals(0f, sticker.getFontOutlineSize(), 0f);
        PanelHost.tap(tabs, activity.getString(R.string.outline));
        assertTrue(AppStart.idleUntil(() -> child(panel, FontOutlineFragment.class) != null
                && ((RecyclerView) child(panel, FontOutlineFragment.class).getView().findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(4) != null));
        View stroke = child(panel, FontOutlineFragment.class).getView();
        ((RecyclerView) stroke.findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(4).itemView.performClick();
        AppStart.idle(500);
        SeekBar thickness = stroke.findViewById(R.id.seekBarView).findViewById(R.id.seekBar);
        drag(thickness, 0.6f);
        assertTrue(thickness.getProgress() > 3 && thickness.getProgress() < 10);
        stroke.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        SubtitleSticker stored = (SubtitleSticker) StickerController.getInstance().getSticker(sticker.getIndex());
        assertEquals("#43A047", stored.getFontOutlineColor());
        assertEquals(thickness.getProgress(), stored.getFontOutlineSize(), 0f);

        // Shadow, the last tab, past the bar's first screen: it opens on the gold style's shadow (black, half opacity, blur
        // 2 dp); the sixth colour #2F80ED, its Opacity (0-100) to about four fifths and its Feather (blur, 0-10) to about
        // three fifths, then Done: the plain colour, the opacity on the 0-1 scale and the blur in dp that the text drawing
        // reads for its shadow layer.
        tabs.scrollBy(tabs.getWidth(), 0);
        AppStart.idle(500);
        PanelHost.tap(tabs, activity.getString(R.string.shadow));
        assertTrue(AppStart.idleUntil(() -> child(panel, SubtitleProjectionFragment.class) != null
                && ((RecyclerView) child(panel, SubtitleProjectionFragment.class).getView().findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(5) != null));
        View shadow = child(panel, SubtitleProjectionFragment.class).getView();
        SeekBar opacity = shadow.findViewById(R.id.seekBarTransparency).findViewById(R.id.seekBar);
        SeekBar feather = shadow.findViewById(R.id.seekBarFeather).findViewById(R.id.seekBar);
        assertTrue(AppStart.idleUntil(() -> opacity.getProgress() == 50 && feather.getProgress() == 2));
        ((RecyclerView) shadow.findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(5).itemView.performClick();
        AppStart.idle(500);
        drag(opacity, 0.8f);
        drag(feather, 0.6f);
        assertTrue(opacity.getProgress() > 60 && opacity.getProgress() < 100 && feather.getProgress() > 3 && feather.getProgress() < 10);
        shadow.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        stored = (SubtitleSticker) StickerController.getInstance().getSticker(sticker.getIndex());
        assertEquals("#2F80ED", stored.getFontProjectionColor());
        assertEquals(opacity.getProgress() / 100f, stored.getFontProjectionAlpha(), 0.001f);
        assertEquals(feather.getProgress(), stored.getFontProjectionWidth(), 0f);
    }

    /**
     * The text background taken off again: a colour chosen on the background tab, then its "none" item and Done; the typed
     * text is confirmed without a background, in the editor's sticker and in the draft the editor writes.
     */
    @Test
    public void backgroundNoneAfterAColourRemovesIt() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        SubtitleEditFragment panel = openText(activity, editor);
        SubtitleSticker sticker = (SubtitleSticker) editor.currentSticker;
        PanelHost.tap(panel.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.background));
        assertTrue(AppStart.idleUntil(() -> child(panel, OutlineFragment.class) != null
                && ((RecyclerView) child(panel, OutlineFragment.class).getView().findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(3) != null));
        View outline = child(panel, OutlineFragment.class).getView();
        RecyclerView backgrounds = outline.findViewById(R.id.rvColor);
        backgrounds.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppStart.idle(500);
        assertEquals("#FF3B68", sticker.backgroundColor);
        backgrounds.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle(500);
        outline.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        ((EditText) panel.getView().findViewById(R.id.etInput)).setText("Hi there");
        AppStart.idle(500);
        panel.getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> !panel.isAdded()));
        assertEquals(OutlineFragment.noColor, ((SubtitleSticker) StickerController.getInstance().getSticker(sticker.getIndex())).backgroundColor);
        File draft = new File(FlowLogToFile.getInstance().getProjectPath());
        assertTrue(AppStart.idleUntil(() -> draft.exists()));
        String saved = new String(Files.readAllBytes(draft.toPath()));
        assertTrue(saved.contains("\"text\":\"Hi there\""));
        assertFalse(saved.contains("#FF3B68"));
    }

    /** A finger put down on the slider at the given fraction of its track and lifted there. */
    private static void drag(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Text animation: a typed text, tapped in the preview, opens its text pop, and dragged, holds its new place; the
     * pop's Animation item opens the animation panel, where Slide (in) is chosen, its length set and confirmed; the export
     * slides the text in over that length.
     */
    @Test
    public void tappedTextTakesSlideIn() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        SubtitleEditFragment panel = openText(activity, editor);
        SubtitleSticker sticker = (SubtitleSticker) editor.currentSticker;
        ((EditText) panel.getView().findViewById(R.id.etInput)).setText("Hi there");
        AppStart.idle(500);
        panel.getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> !panel.isAdded()));

        // Taps on the text in the preview until its text pop shows (the first tap after the typing clears the selection).
        View text = editor.subtitleView.getChildView(sticker.getIndex());
        assertTrue(AppStart.idleUntil(() -> {
            if (EditPopManager.getInstance().peekTop() instanceof StickerTextEditPop) {
                return true;
            }
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(t, t, action, text.getLeft() + text.getWidth() / 2f, text.getTop() + text.getHeight() / 2f, 0);
                editor.subtitleView.dispatchTouchEvent(event);
                event.recycle();
            }
            return false;
        }));
        // A drag of the selected text by 40 px right and 30 px down, the finger lifted after it: the text holds its new place.
        float x = text.getLeft() + text.getWidth() / 2f, y = text.getTop() + text.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + Math.min(step, 4) * 10, y + Math.min(step, 4) * 7.5f, 0);
            editor.subtitleView.dispatchTouchEvent(event);
            event.recycle();
            AppStart.idle(100);
            if (step == 4) {
                Thread.sleep(300); // longer than a tap's 200 ms, which the view measures on the wall clock
            }
        }
        AppStart.idle(500);
        assertEquals(40f, StickerController.getInstance().getSticker(sticker.getIndex()).getTranslateX(), 0.01f);
        assertEquals(30f, StickerController.getInstance().getSticker(sticker.getIndex()).getTranslateY(), 0.01f);
        // The pop's Animation item lies past its first screen: a swipe along the pop brings it in.
        RecyclerView pop = PanelHost.topPop();
        pop.scrollBy(pop.getWidth(), 0);
        AppStart.idle(500);
        PanelHost.tap(pop, activity.getString(R.string.video_anim));
        assertTrue(AppStart.idleUntil(() -> child(editor, FragmentAnimaDialog.class) != null));
        View anima = child(editor, FragmentAnimaDialog.class).getView();
        PanelHost.tap(anima.findViewById(R.id.rvIn), activity.getString(R.string.motion_slide));
        AppStart.idle(500);
        // Its length slider (0.2 s up to half the text's 3 s) dragged to its end: the panel shows 1.5 s, 37 frames.
        drag(anima.findViewById(R.id.seek_layout).findViewById(R.id.seekBar), 1f);
        AppStart.idle(500);
        assertEquals("1.5s", ((TextView) anima.findViewById(R.id.progress_tv111)).getText().toString());
        anima.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);

        // The chosen Slide is stored on the text as its in animation.
        SubtitleSticker stored = (SubtitleSticker) StickerController.getInstance().getSticker(sticker.getIndex());
        assertNotNull(stored.getStartSubtitleAnimaSet());
        assertTrue(stored.applyAnimaAble());

        // The export, Next and the first quality row: over the text's 3 s its picture slides in from the left of its
        // place and reaches it after the slider's 37 frames.
        List<String> frames = EditorSetup.export(editor, 0);
        Pattern slide = Pattern.compile(".*/sticker/[^ ]*/" + sticker.getIndex() + "\\.png [^|]*transform_rect=0~=([0-9.]+)%/([0-9.]+)%:[^;]*; 37=([0-9.]+)%/\\2%.*");
        for (int i = 0; i < 74; i++) {
            Matcher m = slide.matcher(frames.get(i));
            assertTrue(frames.get(i), m.matches());
            assertTrue(Float.parseFloat(m.group(1)) < Float.parseFloat(m.group(3)));
        }
    }

    /**
     * The text animation panel opened from an overlay's pop (the bar's Overlay, the album's first video ticked): its Pop
     * with the length slider at its end, then the tick. The export brings the overlay up from below its place (its
     * centre from under the middle to the middle over the 37 frames) and leaves its corners unset, as Slide moves it in
     * from the left.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void overlayPopsUpFromBelow() throws Exception {
        MainActivity activity = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        AlbumPickerTest.Media.rows.clear();
        String clip = EditorSetup.video(tmp.getRoot(), "pip.mp4", 2);
        AlbumPickerTest.Media.rows.add(new Object[]{1, clip, "video/mp4", new File(clip).length(), System.currentTimeMillis() / 1000, 2000L, 320, 240, 3, "20", "Trips"});
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.pip));
        AppStart.idle(1000);
        SelectFragment picker = (SelectFragment) activity.getTopFragment();
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                grid[0] = tab instanceof StockAlbumFragment && tab.getView() != null ? tab.getView().findViewById(R.id.recyclerView) : grid[0];
            }
            return grid[0] != null && grid[0].getChildCount() == 2; // the video and the footer
        }));
        grid[0].getChildAt(0).performClick();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> editor_context.getInstance().getPipStickers().size() == 1));
        EditorSetup.layout(editor);
        PanelHost.tapItem(PanelHost.topPop(), activity.getString(R.string.video_anim));
        assertTrue(AppStart.idleUntil(() -> child(editor, FragmentAnimaDialog.class) != null));
        View anima = child(editor, FragmentAnimaDialog.class).getView();
        PanelHost.tapItem(anima.findViewById(R.id.rvIn), activity.getString(R.string.motion_pop));
        AppStart.idle(500);
        drag(anima.findViewById(R.id.seek_layout).findViewById(R.id.seekBar), 1f);
        AppStart.idle(500);
        anima.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        List<String> frames = EditorSetup.export(editor, 0);
        Pattern pop = Pattern.compile(".*pip\\.mp4 [^|]*transform_clip_center_x=0~=0\\.5; 37=0\\.5;.*transform_clip_center_y=0~=([0-9.]+); 37=0\\.5;"
                + "[^|]*transform_clip_leftTop_x=0~=-100000\\.0; 37=-100000\\.0;.*");
        for (int i = 0; i < 50; i++) {
            Matcher m = pop.matcher(frames.get(i));
            assertTrue(frames.get(i), m.matches());
            assertTrue(Float.parseFloat(m.group(1)) > 0.6f);
        }
    }
}
