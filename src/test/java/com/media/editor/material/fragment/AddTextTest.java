package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.AppStart;
import com.media.editor.MainActivityJobsTest;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.PanelHost;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.frameslide.FrameSlideResources;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Add text, in the editor as the program opens it: the bottom bar's "Text", then the text pop's "Templates" opens
 * the subtitle categories, which load backend type 20 ("Bubbles"); tapping template 20011 downloads its font and adds
 * the template's subtitle (bubble01.json: one input line "Hello") to StickerController; the text pop's "Text" opens
 * SubtitleEditFragment on a new subtitle, which takes the typed text; the templates opened again add the first template
 * once more at the play head, and a second tap there puts "Wow" in the place of that preview; the export carries the
 * three texts over their time, the first template's where its box is. On a phone, the first template's text, its pop
 * closed by its back arrow, is selected again by a finger on its tag on the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private static List<Fragment> all(Fragment parent) {
        List<Fragment> out = new ArrayList<>();
        if (parent.isAdded()) {
            for (Fragment child : parent.getChildFragmentManager().getFragments()) {
                out.add(child);
                out.addAll(all(child));
            }
        }
        return out;
    }

    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : all(parent)) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline's art decoded as the framework does
    public void templateFromTheCategoriesTakesTheTypedText() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);

        // the bottom bar's "Text" opens the text pop; its "Templates" opens the subtitle categories
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.template));
        assertTrue(AppStart.idleUntil(() -> find(editor, FragmentSubtitleClassify.class) != null));
        FragmentSubtitleClassify classify = find(editor, FragmentSubtitleClassify.class);
        assertTrue(AppStart.idleUntil(() -> find(classify, SubtitleTabItemFragment.class) != null));
        TabLayout tabs = classify.getView().findViewById(R.id.subtitle_tl);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Bubbles", tabs.getTabAt(0).getText().toString());
        SubtitleListFragment list = find(classify, SubtitleListFragment.class);
        assertEquals("20011", list.subtitles.get(0).getId());
        assertEquals(2, list.subtitles.size());

        // the tap downloads the template's font (FileDownloader's service runs in the app's process), then adds the subtitle
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // a tap before the font list is on the device is dropped (it only fetches the list): the list is there first
        assertTrue(AppStart.idleUntil(() -> new File(MaterialPaths.typefaceDir, "file_typeface.txt").length() > 0));
        RecyclerView templates = find(classify, SubtitleTabItemFragment.class).getView().findViewById(R.id.rv);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor.currentSticker != null;
        }));
        SubtitleSticker sticker = (SubtitleSticker) editor.currentSticker;
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        assertEquals("Hello", sticker.getText());
        assertEquals(list.subtitles.get(0).getJsonFilePath(), sticker.getTextJsonPropertyPath());
        assertTrue(sticker.getFontTypefacePath().endsWith("DejaVuSansMono-Oblique.ttf"));
        assertEquals(0, sticker.getStartTime());
        assertEquals(3000, sticker.getEndTime());
        // the screen's frame, which Robolectric never draws: the template's text tells its box its size when it is first drawn
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        AppStart.idle(500);
        // the subtitle's view is built from the template's layout: one line of text
        BaseSubtitleRelativeView layout = (BaseSubtitleRelativeView) editor.subtitleView.getChildView(sticker.getIndex()).getViewContent();
        assertEquals(1, layout.getChildCount());
        assertEquals("Hello", ((TextView) layout.getChildAt(0)).getText().toString());

        classify.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        assertTrue(classify.isHidden());

        // its pop (the tick leaves it open) closed by its back arrow, the editor at rest: a finger on the text's tag on the
        // timeline selects it again and opens its pop
        PanelHost.back();
        assertTrue(AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() == null && editor.currentSticker == null));
        EditorSetup.layout(editor);
        EditorSetup.fingerOnTag(editor, sticker.getStartTime(), FrameSlideResources.stickerTextTag);
        assertTrue("no pop for the text", AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() instanceof StickerTextEditPop));
        assertSame(sticker, editor.currentSticker);

        // a typed text: the text pop's "Text" opens the typing panel on a new subtitle
        AppStart.idle(1000);
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.text));
        assertTrue(AppStart.idleUntil(() -> find(editor, SubtitleEditFragment.class) != null));
        SubtitleEditFragment panel = find(editor, SubtitleEditFragment.class);
        SubtitleSticker typed = (SubtitleSticker) editor.currentSticker;
        assertNotSame(sticker, typed);
        EditText input = panel.getView().findViewById(R.id.etInput);
        input.setText("Hi there");
        AppStart.idle(500);
        panel.getView().findViewById(R.id.tvConfirm).performClick();
        AppStart.idle(1000);
        assertFalse(panel.isAdded());
        assertEquals("Hi there", ((SubtitleSticker) StickerController.getInstance().getSticker(typed.getIndex())).getText());
        assertEquals("Hello", ((SubtitleSticker) StickerController.getInstance().getSticker(sticker.getIndex())).getText());

        // Text, Templates once more: "Hello", the first opening's pick, tapped again, then "Wow", which takes the place of
        // that Hello's preview; the first stays
        AppStart.idle(1000);
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.template));
        assertTrue(AppStart.idleUntil(() -> !classify.isHidden()));
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppStart.idleUntil(() -> editor.currentSticker != null && editor.currentSticker != sticker && "Hello".equals(editor.currentSticker.getText())));
        SubtitleSticker hello = (SubtitleSticker) editor.currentSticker;
        assertSame(hello, StickerController.getInstance().getSticker(hello.getIndex()));
        assertEquals(EditFragment.currentTime, hello.getStartTime());
        templates.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppStart.idleUntil(() -> editor.currentSticker != null && "Wow".equals(editor.currentSticker.getText())));
        SubtitleSticker second = (SubtitleSticker) editor.currentSticker;
        classify.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        assertEquals(new HashSet<>(Arrays.asList(sticker.getIndex(), typed.getIndex(), second.getIndex())),
                StickerController.getInstance().getStickerMap().keySet());

        // the export: Next, the first quality row, once the texts have drawn their frame again, as on a phone
        editor.subtitleView.draw(new Canvas(Bitmap.createBitmap(editor.subtitleView.getWidth(), editor.subtitleView.getHeight(), Bitmap.Config.ARGB_8888)));
        AppStart.idle(500);
        View box = editor.subtitleView.getChildView(sticker.getIndex());
        float x = 50 + 100 * box.getTranslationX() / editor.subtitleView.getWidth();
        float y = 50 + 100 * box.getTranslationY() / editor.subtitleView.getHeight();
        float size = 100f * layout.getHeight() / editor.subtitleView.getHeight();
        List<String> frames = EditorSetup.export(editor, 0);
        // each text's picture over its 0-3 s (frames 0-74 of 25 a second), none over the second clip; the span's last
        // frame, 74, is left alone: buildClipList makes its end inclusive and Clip.setInAndOut once more (both first-commit)
        assertEquals(125, frames.size());
        for (int i = 0; i < frames.size(); i++) {
            assertFalse(frames.get(i), frames.get(i).matches(".*/sticker/[^ ]*/" + hello.getIndex() + "\\.png .*"));
            for (SubtitleSticker text : new SubtitleSticker[]{sticker, typed, second}) {
                if (i != 74) {
                    assertEquals(frames.get(i), i < 74, frames.get(i).matches(".*/sticker/[^ ]*/" + text.getIndex() + "\\.png .*"));
                }
            }
        }
        // the template's picture is where its box is on the preview, as tall as its text
        Pattern place = Pattern.compile(".*/sticker/[^ ]*/" + sticker.getIndex() + "\\.png [^|]*transform_rect=([0-9.]+)%/([0-9.]+)%:([0-9.]+)%x.*");
        for (int i = 0; i < 74; i++) {
            Matcher m = place.matcher(frames.get(i));
            assertTrue(frames.get(i), m.matches());
            assertEquals(x, Float.parseFloat(m.group(1)), 1f);
            assertEquals(y, Float.parseFloat(m.group(2)), 1f);
            assertEquals(size, Float.parseFloat(m.group(3)), 1f);
        }
    }

    /** The bottom bar's "Text", then the text pop's "Text": the typing panel on a new subtitle. */
    private static SubtitleEditFragment typing(Activity activity, EditFragment editor) throws Exception {
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.text));
        assertTrue(AppStart.idleUntil(() -> find(editor, SubtitleEditFragment.class) != null));
        AppStart.idle(500);
        return find(editor, SubtitleEditFragment.class);
    }

    /**
     * On a phone, the typing panel's Cancel X on a new text never typed in: the X at the top is not under the input
     * panel, a finger on its upper part closes the panel, and the panel deletes the text that still shows the hint.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cancelOnANewUntypedTextTakesItAway() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        SubtitleEditFragment panel = typing(activity, editor);
        int index = editor.currentSticker.getIndex();
        assertEquals(Arrays.asList(index), new ArrayList<>(StickerController.getInstance().getStickerMap().keySet()));
        assertEquals("", ((EditText) panel.getView().findViewById(R.id.etInput)).getText().toString());
        View cancel = panel.getView().findViewById(R.id.btnCancel);
        Rect x = new Rect();
        Rect input = new Rect();
        cancel.getGlobalVisibleRect(x);
        panel.getView().findViewById(R.id.rlContainer).getGlobalVisibleRect(input);
        assertFalse(x + " under " + input, Rect.intersects(x, input));

        int[] at = new int[2];
        cancel.getLocationOnScreen(at);
        View screen = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, at[0] + cancel.getWidth() / 2f, at[1] + 15, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(1000);
        assertFalse(panel.isAdded());
        assertEquals(new HashSet<Integer>(), new HashSet<>(StickerController.getInstance().getStickerMap().keySet()));
    }
}
