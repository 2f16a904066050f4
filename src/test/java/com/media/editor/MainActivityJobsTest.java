package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.editor.effect.SelectChildBaseFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.AudioExtractTrimFragment;
import com.media.editor.fragment.ComposeFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.fragment.GifComposeFragment;
import com.media.editor.guidelite.view.GuideViewTrimLite;
import com.media.editor.homepage.SettingFragment;
import com.media.editor.intercept.InterceptFragment;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.material.fragment.StickerStoreFragment;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.mainedit.HomeFragment;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.selectResoure.helper.SelectionManager;
import com.media.editor.selectResoure.recyclerview.MediaGridAdapter;
import com.media.editor.stickerstore.giphy.GifDialogFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.CoverPathUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.EditorController;
import com.media.editor.video.constants.VideoConfig;
import com.media.editor.vip.VipFragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

/** The push deep link (tapped notification), a new edit from the home tools (picker, then editor with the picked clips in the tool's mode), the trim tool, the GIF maker's range, the settings (cache, invite sheet, language, watermark switch) and the exit dialog, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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

    /** Taps a home tool, ticks the first items of the picker it opens, goes on and returns the editor that opens with them. */
    private EditFragment pickFromTool(int tool, int ticked) throws Exception {
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        ViewGroup grid = openPicker(main, tool);
        for (int i = 0; i < ticked; i++) {
            grid.getChildAt(i).performClick();
            // each tick is taken once the picker has read the item's size off the main thread, and shown once the grid is laid out anew
            int taken = i + 1;
            assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == taken && !grid.isLayoutRequested()));
        }
        main.getTopFragment().getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof EditFragment && main.getTopFragment().getView() != null));
        return (EditFragment) main.getTopFragment();
    }

    @Test
    public void videoToolEditsPickedVideos() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), i == 0 ? "a.mp4" : "b.mp4", 3 - i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4",
                    new File(clip).length(), now - i, 3000L - 1000 * i, 320, 240, 3, "20", "Trips"});
        }
        pickFromTool(R.id.layout_video, 2);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(2, clips.size());
        assertEquals(AlbumPickerTest.Media.rows.get(0)[1], clips.get(0).path);
        assertEquals(3000, clips.get(0).endTime, 40);
        assertEquals(AlbumPickerTest.Media.rows.get(1)[1], clips.get(1).path);
        assertEquals(2000, clips.get(1).endTime, 40);
    }

    /** The photo tool takes the first of two quickly tapped photos (one at most: the second is refused). */
    @Test
    public void photoToolEditsPickedPhoto() throws Exception {
        EditorSetup.reset();
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 2; i++) {
            File png = tmp.newFile("p" + i + ".png");
            ImageIO.write(new BufferedImage(640 - 320 * i, 480, BufferedImage.TYPE_INT_RGB), "png", png);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, png.getPath(), "image/png",
                    20000L, now - i, 0L, 640 - 320 * i, 480, 1, "10", "Camera"});
        }
        MainActivity main = AppStart.launch(null);
        ViewGroup grid = openPicker(main, R.id.photo_tv);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof EditFragment));
        assertTrue(((EditFragment) main.getTopFragment()).photoMode);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(1, clips.size());
        assertEquals(AlbumPickerTest.Media.rows.get(0)[1], clips.get(0).path);
        assertEquals(640, clips.get(0).video_width);
        assertEquals(480, clips.get(0).video_height);
    }

    /** Taps the home tool and returns the media grid of the tab its picker opens on, once it lists two items of this test's album. */
    private ViewGroup openPicker(MainActivity main, int tool) throws Exception {
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        AppStart.home(main).getView().findViewById(tool).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof SelectChildBaseFragment && tab.getView() != null) {
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                    break;
                }
            }
            // and the footer; the items are this test's, not the list the picker kept from an earlier test while it queries anew
            return grid[0] != null && grid[0].getChildCount() == 3 && AlbumPickerTest.Media.rows.stream().anyMatch(row -> row[1].equals(
                    ((MediaGridAdapter) ((RecyclerView) grid[0]).getAdapter()).getItem(0).path));
        }));
        return grid[0];
    }

    /**
     * The other home tools. Each opens its picker, takes what the person ticks (the slideshow photos, the other tools
     * videos) and opens the editor on them in the tool's mode: its panel shown, or the tool's own page (extract music: the
     * trim page of the picked video's sound; GIF maker: the GIF export page). The GIF tool asks for nothing and opens the
     * editor on a black clip with the GIF panel. The editor's strip decodes its nine-patches as the framework does (once for
     * the process, for the trim tool too).
     */
    @Test
    @Config(shadows = NinePatchDecoder.class)
    public void homeToolsOpenTheEditorInTheirModes() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        List<Object[]> album = AlbumPickerTest.Media.rows;
        album.clear();
        for (int i = 0; i < 2; i++) {
            // with sound, as a camera leaves it: the extract tool takes the first one's sound
            String clip = new File(tmp.getRoot(), "v" + i + ".mp4").getPath();
            new Mp4Writer().track("vide", 320, 240, 3000 - 1000 * i, 40, new byte[]{1}).track("soun", 0, 0, 3000 - 1000 * i, 40, new byte[]{2}).write(clip);
            album.add(new Object[]{i + 1, clip, "video/mp4", new File(clip).length(), now - i, 3000L - 1000 * i, 320, 240, 3, "20", "Trips"});
        }
        for (int i = 0; i < 2; i++) {
            File png = tmp.newFile("p" + i + ".png");
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
            album.add(new Object[]{i + 3, png.getPath(), "image/png", 20000L, now - 2 - i, 0L, 640, 480, 1, "10", "Camera"});
        }
        // the tool, its mode, the first album row it lists, how many are ticked, the button that goes on, the page or panel shown
        Object[][] tools = {
                {R.id.tool_slideShow, EntryTypeEnum.SLIDESHOW, 2, 2, R.id.bottom_panel_bar_action, EditFragment.class},
                {R.id.tool_video_merge, EntryTypeEnum.VIDEOMERGE, 0, 2, R.id.bottom_panel_bar_action, EditFragment.class},
                {R.id.tool_add_music, EntryTypeEnum.MUSIC, 0, 2, R.id.bottom_panel_bar_action, MusicSelectFragment.class},
                {R.id.tool_add_text, EntryTypeEnum.TEXT, 0, 2, R.id.bottom_panel_bar_action, SubtitleEditFragment.class},
                {R.id.tool_filter, EntryTypeEnum.FILTER, 0, 2, R.id.bottom_panel_bar_action, MeihuaFragment.class},
                {R.id.tool_effect, EntryTypeEnum.EFFECT, 0, 2, R.id.bottom_panel_bar_action, VisualEffectMainFragment.class},
                {R.id.tool_speed, EntryTypeEnum.SPEED, 0, 1, R.id.bottom_panel_bar_action, SpeedFragment.class},
                {R.id.gif_maker, EntryTypeEnum.GIF_MAKER, 0, 1, R.id.bottom_panel_bar_action, GifComposeFragment.class},
                {R.id.tool_extract_music, EntryTypeEnum.AUDIO, 0, 1, R.id.extract_btn, AudioExtractTrimFragment.class}};
        for (Object[] tool : tools) {
            MainActivity main = launchWithAllTools();
            ViewGroup grid = openPicker(main, (int) tool[0]);
            assertEquals(tool[1], MainActivity.currentEntryType);
            int ticked = (int) tool[3];
            for (int i = 0; i < ticked; i++) {
                grid.getChildAt(i).performClick();
                AppStart.idle(500);
            }
            // each tick is taken once the picker has read the item's size off the main thread
            assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == ticked));
            main.getTopFragment().getView().findViewById((int) tool[4]).performClick();
            assertTrue(tool[5].toString(), AppStart.idleUntil(() -> shown(main, (Class<?>) tool[5])));
            int first = (int) tool[2];
            if (tool[5] == AudioExtractTrimFragment.class) {
                Bundle page = main.getTopFragment().getArguments();
                assertEquals(album.get(first)[1], page.getString("videoPath"));
                assertEquals(3000, page.getLong("duration"));
                assertTrue(new File(page.getString("audioPath")).exists());
                continue;
            }
            List<MediaData> clips = EditorController.getInstance().getClipList();
            assertEquals(tool[5].toString(), ticked, clips.size());
            for (int i = 0; i < clips.size(); i++) {
                assertEquals(album.get(first + i)[1], clips.get(i).path);
            }
        }
        MainActivity main = launchWithAllTools();
        AppStart.home(main).getView().findViewById(R.id.tool_gif).performClick();
        assertTrue(AppStart.idleUntil(() -> shown(main, GifDialogFragment.class)));
        assertEquals(EntryTypeEnum.GIFSTICKER, MainActivity.currentEntryType);
        assertTrue(main.getTopFragment() instanceof EditFragment);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(1, clips.size());
        assertEquals(MainActivity.blackImagePath, clips.get(0).path);
    }

    /** The program starts with a fresh editor, and the home's "All tools" opens the rows of tools that it hides at first. */
    private MainActivity launchWithAllTools() throws Exception {
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.tools_all).performClick();
        assertTrue(AppStart.home(main).getView().findViewById(R.id.tool_split_screen).isShown());
        return main;
    }

    /** Whether a page or panel of the class shows, over the home or in the editor. */
    private static boolean shown(MainActivity main, Class<?> page) {
        List<Fragment> fragments = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        if (EditFragment.getInstance() != null && EditFragment.getInstance().isAdded()) {
            fragments.addAll(EditFragment.getInstance().getChildFragmentManager().getFragments());
        }
        return fragments.stream().anyMatch(f -> f.getClass() == page && f.isVisible());
    }

    /**
     * On a phone, the text tool's editor with a typed text on its timeline shows the trim guide over the text's two ends:
     * the left one's dot under its label's left edge, the right one's under its label's right edge, each a dot's size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = NinePatchDecoder.class)
    public void textToolsTrimGuideDotsStandUnderTheLabelsEnds() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), i == 0 ? "a.mp4" : "b.mp4", 3 - i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4",
                    new File(clip).length(), now - i, 3000L - 1000 * i, 320, 240, 3, "20", "Trips"});
        }
        MainActivity main = launchWithAllTools();
        ViewGroup grid = openPicker(main, R.id.tool_add_text);
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(i).performClick();
            AppStart.idle(500);
        }
        assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == 2));
        main.getTopFragment().getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> shown(main, SubtitleEditFragment.class)));
        EditFragment editor = EditFragment.getInstance();
        EditorSetup.layout(editor);
        SubtitleEditFragment panel = (SubtitleEditFragment) editor.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubtitleEditFragment && f.isVisible()).findFirst().get();
        ((TextView) panel.getView().findViewById(R.id.etInput)).setText("Hi there");
        AppStart.idle(500);
        panel.getView().findViewById(R.id.tvConfirm).performClick();
        AppStart.idle(1000);

        // the window's frame, which Robolectric never draws: the timeline draws the text, and its guide then gets its layout
        EditorSetup.layout(editor);
        View screen = main.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        AppStart.idle(500);
        EditorSetup.layout(editor);
        List<View> guides = new ArrayList<>();
        collect(screen, GuideViewTrimLite.class, guides);
        assertEquals(2, guides.size());
        int dotSize = Math.round(12 * main.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 2; i++) {
            View name = guides.get(i).findViewById(R.id.tvName);
            View dot = guides.get(i).findViewById(R.id.ivDot);
            assertTrue(guides.get(i).isShown());
            assertEquals("guide " + i + ", its label " + name.getLeft() + "-" + name.getRight(), dotSize, dot.getWidth());
            if (i == 0) {
                assertEquals(name.getLeft(), dot.getLeft());
            } else {
                assertEquals(name.getRight(), dot.getRight());
            }
        }
    }

    /** The views of the class in the tree, in drawing order. */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The trim tool's ticked video is cut to the chosen range and saved: the composed file holds just that range. */
    @Test
    @Config(shadows = NinePatchDecoder.class)
    public void trimToolSavesTheChosenRange() throws Exception {
        EditorSetup.reset();
        long now = System.currentTimeMillis() / 1000;
        AlbumPickerTest.Media.rows.clear();
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), i == 0 ? "long.mp4" : "short.mp4", 6 - 3 * i);
            AlbumPickerTest.Media.rows.add(new Object[]{i + 1, clip, "video/mp4",
                    new File(clip).length(), now - i, 6000L - 3000 * i, 320, 240, 3, "20", "Trips"});
        }
        MainActivity main = AppStart.launch(null);
        // the person ticks the first video and goes on
        openPicker(main, R.id.tool_interception).getChildAt(0).performClick();
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof InterceptFragment && main.getTopFragment().getView() != null));
        InterceptFragment trim = (InterceptFragment) main.getTopFragment();
        View page = trim.getView();
        // the screen is drawn (its handles are nine-patches), then the right handle is dragged in by half the track (the rest gap
        // less 32 dp, which spans the whole 6 s)
        View handles = page.findViewById(R.id.split_slide_view);
        Canvas frame = new Canvas(Bitmap.createBitmap(handles.getWidth(), handles.getHeight(), Bitmap.Config.ARGB_8888));
        handles.draw(frame);
        float density = handles.getResources().getDisplayMetrics().density;
        float right = handles.getWidth() - 30 * density;
        drag(handles, right, right - (handles.getWidth() - 72 * density) / 2, frame);
        // and the strip is dragged left under the shorter range, so the range starts later
        View strip = page.findViewById(R.id.slide_panel);
        drag(strip, strip.getWidth() * 0.8f, strip.getWidth() * 0.3f, null);
        AppStart.idle(1000);
        // Save opens the quality rows; the person taps 480P
        page.findViewById(R.id.save_btn).performClick();
        RecyclerView rows = page.findViewById(R.id.quality_recycler);
        String low = main.getString(R.string.quality_480p);
        assertTrue(AppStart.idleUntil(() -> rows.isShown() && PanelHost.find(rows, low) != null));
        PanelHost.tap(rows, low);
        // the engine stand-in writes what each composed frame shows: the 3.3 s that the handle left (it reads its edges from the
        // frame drawn at the ninth of the ten moves, 0.45 of the track in), from where the strip stopped,
        // at 480P of the 4:3 source
        List<String> frames = AppStart.exportedFrames(main);
        assertTrue(frames.get(0), frames.get(0).contains(" size=640x480 "));
        long first = Long.parseLong(frames.get(0).replaceAll("(?s).* ms=(\\d+) .*", "$1"));
        long last = Long.parseLong(frames.get(frames.size() - 1).replaceAll("(?s).* ms=(\\d+) .*", "$1"));
        assertTrue(frames.get(0), first >= 1000 && first + 3300 <= 6200);
        assertEquals(3300, last + 40 - first, 100);
        assertTrue(frames.get(0), frames.get(0).contains("long.mp4"));
    }

    /**
     * The GIF maker on an 8 s video: the right handle dragged in by half the track leaves 2.5 s of the 5 s window,
     * saved at 10 frames a second and 320P.
     */
    @Test
    public void gifMakerSavesTheRangeBetweenItsHandles() throws Exception {
        MainActivity main = openGifMaker();
        View page = main.getTopFragment().getView();
        // the handles sit inside 20 dp of the screen's edges and are 20 dp wide: the track between them is the 5 s window
        View handles = page.findViewById(R.id.new_gif_split_view);
        float pad = 20 * handles.getResources().getDisplayMetrics().density;
        float screen = handles.getResources().getDisplayMetrics().widthPixels;
        float right = screen - pad * 3 / 2;
        drag(handles, right, right - (screen - pad * 4) / 2, null);
        ImageReader reader = savedGif(main, page);
        // 320P of the editor's 16:9 frame; a frame each 100 ms of the first 2.5 s
        assertEquals(568, reader.getWidth(0));
        assertEquals(320, reader.getHeight(0));
        assertEquals(25, reader.getNumImages(true));
        IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(24).getAsTree("javax_imageio_gif_image_1.0");
        String shown = ((IIOMetadataNode) tree.getElementsByTagName("CommentExtension").item(0)).getAttribute("value");
        assertTrue(shown, shown.contains("v0.mp4 src=60 "));
    }

    /**
     * The GIF maker's left handle, moved 2.6 s in, then flung past the right handle in one quick move, stays where the
     * first move left it: the page shows 00:03 to 00:05, and the GIF holds the 2.4 s from there.
     */
    @Test
    public void gifMakerLeftHandleFlungPastTheRightOneStopsShortOfIt() throws Exception {
        MainActivity main = openGifMaker();
        View page = main.getTopFragment().getView();
        // the handles sit inside 20 dp of the screen's edges and are 20 dp wide; the page counts 20.8 ms a pixel (5 s over
        // the 240 px strip, rounded): 125 px is 2.6 s
        View handles = page.findViewById(R.id.new_gif_split_view);
        float pad = 20 * handles.getResources().getDisplayMetrics().density;
        float screen = handles.getResources().getDisplayMetrics().widthPixels;
        int[] at = new int[2];
        handles.getLocationOnScreen(at);
        float y = at[1] + handles.getHeight() / 2f;
        float left = at[0] + pad * 3 / 2;
        float past = at[0] + screen - pad / 2;
        View window = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, left, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, left + 125, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_MOVE, past, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, past, y, 0));
        AppStart.idle(500);
        assertEquals("00:03", ((TextView) page.findViewById(R.id.start_time)).getText().toString());
        assertEquals("00:05", ((TextView) page.findViewById(R.id.end_time)).getText().toString());
        ImageReader reader = savedGif(main, page);
        // a frame each 100 ms from 2.6 s (the source's frame 65 at 25 a second) to 5 s
        assertEquals(24, reader.getNumImages(true));
        IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
        String shown = ((IIOMetadataNode) tree.getElementsByTagName("CommentExtension").item(0)).getAttribute("value");
        assertTrue(shown, shown.contains("v0.mp4 src=65 "));
    }

    /** The GIF maker opened from the home with an 8 s video ticked (a 2 s one beside it), half a second after its page shows. */
    private MainActivity openGifMaker() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        List<Object[]> album = AlbumPickerTest.Media.rows;
        album.clear();
        for (int i = 0; i < 2; i++) {
            String clip = EditorSetup.video(tmp.getRoot(), "v" + i + ".mp4", 8 - 6 * i);
            album.add(new Object[]{i + 1, clip, "video/mp4", new File(clip).length(), now - i, 8000L - 6000 * i, 320, 240, 3, "20", "Trips"});
        }
        MainActivity main = launchWithAllTools();
        openPicker(main, R.id.gif_maker).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> SelectionManager.getManager().getSelectedItems().size() == 1));
        main.getTopFragment().getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> shown(main, GifComposeFragment.class)));
        // the editor under the page drops a save that comes within half a second of its opening
        long opened = System.currentTimeMillis();
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - opened >= 500));
        return main;
    }

    /** The page's 320P and 10 fps tapped, then Save: the GIF that the compose wrote. */
    private static ImageReader savedGif(MainActivity main, View page) throws Exception {
        page.findViewById(R.id.gif_quality_320).performClick();
        page.findViewById(R.id.gif_quality_10fps).performClick();
        page.findViewById(R.id.save_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof ComposeFragment && main.getTopFragment().getView() != null
                && main.getTopFragment().getView().<ProgressBar>findViewById(R.id.pb_compose).getProgress() == 100));
        File gif = new File(VideoConfig.getVideoOutputDir()).listFiles((d, name) -> name.endsWith(".gif"))[0];
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        return reader;
    }

    /** A finger's drag over the view, through its own touch handling: down, moves of a few pixels, up; each move's frame drawn on the given canvas. */
    private static void drag(View view, float fromX, float toX, Canvas frame) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
            if (frame != null) {
                view.draw(frame);
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, toX, y, 0));
        AppStart.idle(500);
    }

    /**
     * Robolectric's BitmapFactory.decodeResource skips decodeResourceStream, where the framework (and Robolectric)
     * marks a nine-patch resource's chunk: this one goes that way, as the framework does.
     */
    @Implements(BitmapFactory.class)
    public static class NinePatchDecoder extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
            TypedValue value = new TypedValue();
            try (InputStream stream = res.openRawResource(id, value)) {
                return BitmapFactory.decodeResourceStream(res, value, stream, null, options);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Settings clear the cache (after a first Cancel), open the invite sheet and switch the home to Spanish. */
    @Test
    public void settingsClearCacheShareAndLanguage() throws Exception {
        MainActivity main = AppStart.launch(null);
        new File(main.getCacheDir(), "a.tmp").createNewFile();
        new File(main.getCacheDir(), "b.tmp").createNewFile();
        int cached = main.getCacheDir().list().length;
        AppStart.home(main).getView().findViewById(R.id.iv_setting).performClick();
        AppStart.idle(1000);
        SettingFragment settings = (SettingFragment) main.getTopFragment();
        settings.getView().findViewById(R.id.layout_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals(cached, main.getCacheDir().list().length);
        settings.getView().findViewById(R.id.layout_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        AppStart.idle(500);
        assertTrue(Arrays.toString(main.getCacheDir().list()), !new File(main.getCacheDir(), "a.tmp").exists() && !new File(main.getCacheDir(), "b.tmp").exists());

        settings.getView().findViewById(R.id.layout_invite_friends).performClick();
        AppStart.idle(500);
        settings.getChildFragmentManager().findFragmentByTag("HomeShareDialogFragment").getView().findViewById(R.id.more_tv).performClick();
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertEquals(main.getString(R.string.share_title), ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        settings.getView().findViewById(R.id.layout_language).performClick();
        AppStart.idle(1000);
        View page = main.getTopFragment().getView();
        RecyclerView rows = page.findViewById(R.id.rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Español".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.rl).performClick();
            }
        }
        // Robolectric's recreate asks the new window for focus right after showing it, where a device lays it out in a
        // frame first; the paused choreographer holds that frame back (no ViewRootImpl yet): one frame passes once the
        // new activity has resumed, by an asynchronous message as the frame's own are (a window of an earlier start that
        // waits for its layout holds the plain ones back)
        ActivityLifecycleCallback frame = (activity, stage) -> {
            if (stage == Stage.RESUMED) {
                Handler.createAsync(activity.getMainLooper()).post(() -> ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay()));
            }
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(frame);
        page.findViewById(R.id.tvDone).performClick();
        AppStart.idle(2000);
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(frame);
        MainActivity recreated = MainActivity.instance;
        assertTrue(recreated != main);
        assertEquals("es", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the new home's settings name the language chosen
        AppStart.home(recreated).getView().findViewById(R.id.iv_setting).performClick();
        AppStart.idle(1000);
        assertEquals("Español", ((TextView) recreated.getTopFragment().getView().findViewById(R.id.tv_language)).getText().toString());
    }

    /**
     * The invite sheet's "share the app" hands the chooser the installed app's copy through the app's file provider;
     * its item labelled SMS opens the SMS composer; WhatsApp, not installed, is named in a message of plain sentences.
     */
    @Test
    public void inviteSharesTheAppItself() throws Exception {
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.iv_setting).performClick();
        AppStart.idle(1000);
        SettingFragment settings = (SettingFragment) main.getTopFragment();
        settings.getView().findViewById(R.id.layout_invite_friends).performClick();
        AppStart.idle(500);
        shadowOf(main).clearNextStartedActivities();
        settings.getChildFragmentManager().findFragmentByTag("HomeShareDialogFragment").getView().findViewById(R.id.shareApk_tv).performClick();
        Intent sheet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Uri apk = ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // what the provider tells the app that receives it: the copy's name and size
        try (Cursor shared = main.getContentResolver().query(apk, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals("easyCut_apk_" + ImageUtils.getVersionName(main) + ".apk", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(main.getApplicationInfo().sourceDir).length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
        View sheetView = settings.getChildFragmentManager().findFragmentByTag("HomeShareDialogFragment").getView();
        TextView sms = sheetView.findViewById(R.id.facebook_tv);
        sms.performClick();
        assertEquals("smsto:", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(main.getString(R.string.share_name_sms), sms.getText().toString());
        sheetView.findViewById(R.id.whatsapp_tv).performClick();
        assertEquals("Share the app after installing WhatsApp. Please install it or try another app.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv)).getText().toString());
    }

    /** A tapped notification (the bundle NotificationReceiver hands MainActivity) of type 3 opens its link. */
    @Test
    public void notificationOpensItsLink() {
        MainActivity main = AppStart.launch(null);
        Bundle ntn = new Bundle();
        ntn.putInt("notification_type", 3);
        ntn.putString("notification_url", "https://example.com/news");
        Intent tap = new Intent(main, MainActivity.class);
        tap.putExtra("from_notification", ntn);
        shadowOf(main).clearNextStartedActivities();
        main.onNewIntent(tap);
        AppStart.idle(1000);
        Intent opened;
        while ((opened = shadowOf(main).getNextStartedActivity()) != null
                && !Intent.ACTION_VIEW.equals(opened.getAction())) {
        }
        assertNotNull(opened);
        assertEquals("https://example.com/news", opened.getDataString());
    }

    /** The watermark switch stays on for a user without VIP: settings store it on, and a tap opens the VIP page instead. */
    @Test
    public void watermarkSwitchNeedsVip() {
        PrefHelper.putValue(RuntimeEnvironment.getApplication(), "key_watermark_vip", false);
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).getView().findViewById(R.id.iv_setting).performClick();
        AppStart.idle(1000);
        SettingFragment settings = (SettingFragment) main.getTopFragment();
        assertEquals(true, PrefHelper.getValue(main, "key_watermark_vip", false));
        settings.getView().findViewById(R.id.layout_remove_watermark).performClick();
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof VipFragment);
        assertEquals(true, PrefHelper.getValue(main, "key_watermark_vip", false));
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

    /**
     * On a phone's screen, a finger on the editor's back button (save draft) leaves the editor, its two clips kept as a
     * draft, after the person left an earlier project that begins with a photo (its cover is made from the photo).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnDraftButtonSavesAndLeaves() throws Exception {
        // the drafts folder outlives the test: the drafts that earlier tests left are not this one's
        File[] left = new File(ProjectListManager.getInstance().getProjectDir()).listFiles();
        for (File f : left == null ? new File[0] : left) {
            f.delete();
        }
        MainActivity main = (MainActivity) EditorSetup.start();
        File png = tmp.newFile("photo.png");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", png);
        MediaBean photo = EditorSetup.bean(png.getPath());
        photo.type = MediaBean.TYPE_IMAGE;
        new SelectFragment().processSelectedMedia(Arrays.asList(photo), main, null, false, null);
        EditorSetup.idle();
        EditorSetup.layout(EditFragment.getInstance());
        File covers = new File(CoverPathUtil.getCoverPath(main, CoverPathUtil.STORAGE_TYPE_INTERNAL));
        assertTrue(AppStart.idleUntil(() -> covers.list() != null && covers.list().length == 1));
        EditorSetup.finger(EditFragment.getInstance().getView().findViewById(R.id.tfDraft));
        assertTrue(AppStart.idleUntil(() -> !(main.getTopFragment() instanceof EditFragment)));

        EditFragment fragment = EditorSetup.open(main, tmp.getRoot(), 3, 2);
        EditorSetup.finger(fragment.getView().findViewById(R.id.tfDraft));
        assertTrue("the editor stayed open", AppStart.idleUntil(() -> !(main.getTopFragment() instanceof EditFragment)));
        // the draft is written by the cover task, on a worker
        assertTrue("no draft of two clips listed", AppStart.idleUntil(() -> {
            ProjectListManager.getInstance().load();
            return ProjectListManager.getInstance().getItems(false).stream().filter(draft -> draft.clipsCount == 2).count() == 1;
        }));
    }
}
