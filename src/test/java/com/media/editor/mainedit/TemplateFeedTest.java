package com.media.editor.mainedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.AppStart;
import com.media.editor.MainActivityJobsTest;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.AllTabFragment;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.fragment.BorderFragment;
import com.media.editor.material.fragment.EffectItemFragment;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateScaleMoveFragment;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.video.template.TemplateVpFragmentItem;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.video.util.TemplateSubtitleUtils;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.TemplateTimeSelectFragment;
import com.media.editor.view.frameslide.TemplateTimeSelectSlideView;
import com.media.editor.vip.VipFragment;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.configs.QhEffectFilter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/** The template feed from the backend's categories and lists, and a template unlocked, downloaded, checked, unzipped and made. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFeedTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** The phone's free space, set before the app starts: the home's own downloads may start at once (FileDownloader keeps its service across tests). */
    @Before
    public void freeSpace() {
        new File(MaterialPaths.rootDir).mkdirs();
        ShadowStatFs.registerStats(new File(MaterialPaths.rootDir), 1000, 1000, 1000);
        ShadowStatFs.registerStats(new File(MaterialPaths.MATERIAL_DIR), 1000, 1000, 1000);
    }

    @Test
    public void feedShowsCategoriesAndTemplatesAndOpensOne() throws Exception {
        MainActivity main = AppStart.launch(null);
        IdeaParentFragment idea = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof IdeaParentFragment) idea = (IdeaParentFragment) f;
        }
        IdeaParentFragment feed = idea;
        assertTrue(AppStart.idleUntil(() -> feed.viewPager.getAdapter() != null));
        // favourites first, then the backend's categories
        assertEquals(3, feed.templates.size());
        assertEquals("Popular", feed.templates.get(1).title);
        assertEquals(1, feed.viewPager.getCurrentItem());

        TemplateCategoryFragment list = null;
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateCategoryFragment && "1201".equals(((TemplateCategoryFragment) f).categoryId)) list = (TemplateCategoryFragment) f;
        }
        TemplateCategoryFragment popular = list;
        assertTrue(AppStart.idleUntil(() -> popular != null && !popular.templates.isEmpty()));
        assertEquals(5001, popular.templates.get(0).id);

        RecyclerView rv = popular.getView().findViewById(R.id.grid_view);
        AppStart.idle(500);
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertTrue(first != null);
        first.performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateVpFragment));
    }

    /** Two templates liked on the feed are the favourites tab's; one of them unliked there leaves the other on show. */
    @Test
    public void likedTemplatesShowInFavouritesUntilUnliked() throws Exception {
        new File(MaterialPaths.TEMPLATE_CACHE_DIR, "-1_file_template_page_1.txt").delete();
        MainActivity main = AppStart.launch(null);
        IdeaParentFragment feed = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof IdeaParentFragment) feed = (IdeaParentFragment) f;
        }
        TemplateCategoryFragment popular = list(feed, "1201"), favourites = list(feed, "-1");
        RecyclerView grid = popular.getView().findViewById(R.id.grid_view);
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() > 1));
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.like_btn).performClick();
        grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.like_btn).performClick();
        feed.getView().findViewById(R.id.favorite_tab).performClick();
        assertTrue(AppStart.idleUntil(() -> favourites.templates.size() == 2));
        RecyclerView liked = favourites.getView().findViewById(R.id.grid_view);
        assertTrue(AppStart.idleUntil(() -> liked.getChildCount() > 1));
        // the newest first: the second one's heart tapped again
        liked.getLayoutManager().findViewByPosition(0).findViewById(R.id.like_btn).performClick();
        AppStart.idle(500);
        assertEquals(1, favourites.templates.size());
        assertEquals(popular.templates.get(0).id, favourites.templates.get(0).id);
        assertTrue(popular.templates.get(0).isLike && !popular.templates.get(1).isLike);
    }

    /** The feed's list of the given category, once it holds templates. */
    private static TemplateCategoryFragment list(IdeaParentFragment feed, String category) throws Exception {
        TemplateCategoryFragment[] found = new TemplateCategoryFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : feed.getChildFragmentManager().getFragments()) {
                if (f instanceof TemplateCategoryFragment && category.equals(((TemplateCategoryFragment) f).categoryId)) found[0] = (TemplateCategoryFragment) f;
            }
            return found[0] != null && found[0].getView() != null;
        }));
        return found[0];
    }

    /** From the start, opens the template of the given id in the feed's list of the given category and returns its preview page. */
    private static TemplateVpFragmentItem openTemplate(MainActivity main, String category, int id) throws Exception {
        IdeaParentFragment idea = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof IdeaParentFragment) idea = (IdeaParentFragment) f;
        }
        IdeaParentFragment feed = idea;
        assertTrue(AppStart.idleUntil(() -> feed.getChildFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof TemplateCategoryFragment && category.equals(((TemplateCategoryFragment) f).categoryId) && !((TemplateCategoryFragment) f).templates.isEmpty())));
        TemplateCategoryFragment popular = null;
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateCategoryFragment && category.equals(((TemplateCategoryFragment) f).categoryId)) popular = (TemplateCategoryFragment) f;
        }
        int position = -1;
        for (int i = 0; i < popular.templates.size(); i++) {
            if (popular.templates.get(i).id == id) position = i;
        }
        RecyclerView rv = popular.getView().findViewById(R.id.grid_view);
        rv.scrollToPosition(position);
        AppStart.idle(500);
        rv.getLayoutManager().findViewByPosition(position).performClick();
        assertTrue(AppStart.idleUntil(() -> page(main, id) != null));
        return page(main, id);
    }

    /** The preview's page of the template of the given id, once it shows. */
    private static TemplateVpFragmentItem page(MainActivity main, int id) {
        if (!(main.getTopFragment() instanceof TemplateVpFragment) || !main.getTopFragment().isAdded()) return null;
        for (Fragment f : main.getTopFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateVpFragmentItem && ((TemplateVpFragmentItem) f).getTemplateData().getId() == id && f.getView() != null) {
                return (TemplateVpFragmentItem) f;
            }
        }
        return null;
    }

    /** Pumps the download service that FileDownloader starts in the app's process until the condition holds. */
    private static boolean downloadUntil(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        return AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(app);
            return done.getAsBoolean();
        });
    }

    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A free template's archive is downloaded, its MD5 checked and unzipped, the photos picked, and the template screen opens with them. */
    @Test
    public void freeTemplateIsDownloadedAndMadeWithPickedPhotos() throws Exception {
        MainActivity main = AppStart.launch(null);
        List<MediaBean> photos = new ArrayList<>();
        photos.add(photo("p0"));
        photos.add(photo("p1"));
        Fragment_Packaging_Template made = make(main, "1201", 5001, photos, () -> true);
        File folder = new File(MaterialPaths.rootDir + editor_context.getInstance().getTemplateData().filemd5);
        assertTrue(new File(folder, "project.json").isFile());
        assertTrue(new File(folder, "cover.png").isFile());
        assertEquals(2, EditorController.getInstance().getClipList().size());
        assertEquals(photos.get(0).path, EditorController.getInstance().getClipList().get(0).path);
        assertEquals(2500, EditorController.getInstance().getClipList().get(0).endTime);

        // export: the template's timeline is composed, the picked photos one after the other
        made.getView().findViewById(R.id.next_btn).performClick();
        List<String> frames = AppStart.exportedFrames(main);
        assertTrue(frames.get(0), frames.get(0).contains(photos.get(0).path));
        assertTrue(frames.get(frames.size() * 3 / 4), frames.get(frames.size() * 3 / 4).contains(photos.get(1).path));
        // a user without VIP exports with the watermark
        for (String frame : frames) assertTrue(frame, frame.contains("watermark"));
    }

    /** A person not VIP sees the watermark on the template's picture; a finger on it opens its reward dialog. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheTemplatesWatermarkOpensItsRewardDialog() throws Exception {
        MainActivity main = AppStart.launch(null);
        List<MediaBean> photos = new ArrayList<>();
        photos.add(photo("p0"));
        photos.add(photo("p1"));
        View root = make(main, "1201", 5001, photos, () -> true).getView();
        EditorSetup.fingerOnTheWatermark(root);
    }

    /** From the start, makes the template of the given id with the given media, ticked in the picker's grid, and returns its editor, opened. */
    private static Fragment_Packaging_Template make(MainActivity main, String category, int id, List<MediaBean> media, BooleanSupplier downloaded) throws Exception {
        album(media);
        openTemplate(main, category, id).getView().findViewById(R.id.start_make).performClick();
        assertTrue(downloadUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        // what comes down with the template (its recommended effect and borders)
        assertTrue(downloadUntil(downloaded));
        pick(main, media);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof Fragment_Packaging_Template && main.getTopFragment().getView() != null));
        return (Fragment_Packaging_Template) main.getTopFragment();
    }

    /** On Wi-Fi, with the given media in the device's album, the first the newest. */
    private static void album(List<MediaBean> media) {
        onWifi();
        List<Object[]> album = AlbumPickerTest.Media.rows;
        album.clear();
        for (MediaBean m : media) {
            com.qihoo.qme_glue.QhMediaInfo info = new com.qihoo.qme_glue.QhMediaInfo(m.path);
            boolean video = m.type == MediaBean.TYPE_VIDEO;
            album.add(new Object[]{album.size() + 1, m.path, video ? "video/mp4" : "image/png", new File(m.path).length(), System.currentTimeMillis() / 1000 - album.size(),
                    video ? (long) info.getDuration() : 0L, info.getWidth(), info.getHeight(), video ? 3 : 1, "10", "Camera"});
        }
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
    }

    /** In the picker on top, the person opens its All tab, ticks the media in its grid and goes on. */
    private static void pick(MainActivity main, List<MediaBean> media) throws Exception {
        SelectFragment picker = (SelectFragment) main.getTopFragment();
        picker.getView().findViewById(R.id.radioButton_tab_all).performClick();
        RecyclerView grid = panel(picker, AllTabFragment.class).getView().findViewById(R.id.recyclerView);
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() > media.size())); // and the footer
        for (int i = 0; i < media.size(); i++) {
            grid.getChildAt(i).performClick();
            AppStart.idle(100);
        }
        picker.getView().findViewById(R.id.bottom_panel_bar_action).performClick();
    }

    private MediaBean photo(String name) throws Exception {
        return photo(name, 72, 128);
    }

    private MediaBean photo(String name, int width, int height) throws Exception {
        File png = tmp.newFile(name + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        MediaBean photo = new MediaBean();
        photo.type = MediaBean.TYPE_IMAGE;
        photo.path = png.getAbsolutePath();
        return photo;
    }

    private static <T extends Fragment> T panel(Fragment screen, Class<T> type) {
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Editing a template: on the beat template a border, a filter, a typed text beside its own text and an effect tapped in
     * place of its own; on the photo template a trimmed video scaled to fill and a scaled photo; each shows in its export.
     * The video's section screen draws its strip, and its ruler reads the section's start under the strip's play head.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = MainActivityJobsTest.NinePatchDecoder.class) // the section box is a nine-patch
    public void templateEditorEditsShowInTheExport() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start(); // the strip's pictures decoded by this test's decoder
        List<MediaBean> media = new ArrayList<>();
        media.add(photo("beat0"));
        Fragment_Packaging_Template beat = make(main, "1202", 5003, media, () -> new File(MaterialPaths.MATERIAL_DIR + "19/Best_Fit/19011_.zipwarm/warm/project.json").isFile()
                && new File(MaterialPaths.rootDir + "7101_dir/frame-white.mp4").isFile() && new File(MaterialPaths.rootDir + "7102_dir/frame-gold.mp4").isFile());
        View root = beat.getView();
        // the border panel: the gold frame (the white one is the template's default)
        root.findViewById(R.id.border_sp).performClick();
        AppStart.idle(500);
        RecyclerView borders = panel(beat, BorderFragment.class).getView().findViewById(R.id.border_recycler);
        assertTrue(AppStart.idleUntil(() -> borders.getAdapter().getItemCount() > 2));
        borders.getLayoutManager().findViewByPosition(borders.getAdapter().getItemCount() - 1).performClick();
        AppStart.idle(500);
        // a text typed, then emptied: Done removes it
        root.findViewById(R.id.text_sp).performClick();
        assertTrue(AppStart.idleUntil(() -> beat.getChildFragmentManager().findFragmentByTag("SubtitleEditFragment") != null));
        SubtitleEditFragment text = panel(beat, SubtitleEditFragment.class);
        String emptied = "/" + TemplateSubtitleUtils.getInstance().getSubtitleSticker().getIndex() + ".png";
        ((TextView) text.getView().findViewById(R.id.etInput)).setText("Winter");
        ((TextView) text.getView().findViewById(R.id.etInput)).setText("");
        text.getView().findViewById(R.id.tvConfirm).performClick();
        AppStart.idle(1000);
        // the text: its editor opens, the words are typed and kept
        root.findViewById(R.id.text_sp).performClick();
        assertTrue(AppStart.idleUntil(() -> beat.getChildFragmentManager().findFragmentByTag("SubtitleEditFragment") != null));
        text = panel(beat, SubtitleEditFragment.class);
        ((TextView) text.getView().findViewById(R.id.etInput)).setText("Summer days");
        text.getView().findViewById(R.id.tvConfirm).performClick();
        AppStart.idle(500);
        // a filter from the filter panel's last group
        root.findViewById(R.id.filter_sp).performClick();
        AppStart.idle(1500);
        MeihuaFragment filters = panel(beat, MeihuaFragment.class);
        ViewGroup cards = (ViewGroup) ((ViewGroup) panel(filters, NewLutFragment.class).getView().findViewById(R.id.cardScrollView)).getChildAt(0);
        ViewGroup group = (ViewGroup) cards.getChildAt(cards.getChildCount() - 1);
        group.getChildAt(0).performClick();
        group.getChildAt(1).performClick();
        AppStart.idle(500);
        String lut = EditorController.getInstance().getLutGlobal().sLutPath;
        // the effect panel: the template's Warm is on, its own page first; the Basic tab's Glow is tapped in its place
        root.findViewById(R.id.effect_sp).performClick();
        assertTrue(AppStart.idleUntil(() -> beat.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VisualEffectMainFragment && f.getView() != null)));
        VisualEffectMainFragment effects = panel(beat, VisualEffectMainFragment.class);
        RecyclerView tabs = effects.getView().findViewById(R.id.tab_recycler);
        assertTrue(AppStart.idleUntil(() -> tabs.getChildCount() > 1));
        QhEffectFilter before = editor_context.getInstance().currentEffectFilter;
        assertTrue(before.effectProjectBean.dirPath, before.effectProjectBean.dirPath.endsWith("19011_.zipwarm/warm/"));
        tabs.getChildAt(1).performClick();
        assertTrue(AppStart.idleUntil(() -> shownEffects(effects) != null && shownEffects(effects).getChildCount() == 2));
        RecyclerView effectList = shownEffects(effects);
        effectList.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(downloadUntil(() -> editor_context.getInstance().currentEffectFilter != before));
        AppStart.idle(1000);

        root.findViewById(R.id.next_btn).performClick();
        // the typed text's picture, <index>.png
        String words = "/" + TemplateSubtitleUtils.getInstance().getSubtitleSticker().getIndex() + ".png";
        assertEquals("Summer days", TemplateSubtitleUtils.getInstance().getSubtitleSticker().getText());
        int hello = ownText();
        List<String> frames = AppStart.exportedFrames(main);
        assertEquals(50, frames.size());
        for (String frame : frames) {
            assertTrue(frame, frame.contains("7102_dir/frame-gold.mp4") && !frame.contains("frame-white") && frame.contains(lut)
                    && frame.contains("light-glow/glow.lut, intensity=1.0}") && frame.contains(words) && !frame.contains(emptied));
            // drawn at the place and size the template gives it (0.36-0.64 of the width)
            assertTrue(frame, frame.matches("(?s).*/" + hello + "\\.png src=\\d+ speed=1\\.0 filter=movit\\.transform\\{transform_rect=50\\.0%/50\\.0%:28\\.0%x28\\.0%\\}.*"));
        }

        // the photo template: its video card trimmed, its photo card scaled
        File dir = tmp.newFolder("media");
        media = new ArrayList<>();
        media.add(EditorSetup.bean(EditorSetup.video(dir, "walk.mp4", 6)));
        // what the device's media framework decodes from the video at any time
        Bitmap still = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (long ms = 0; ms <= 6000; ms++) ShadowMediaMetadataRetriever.addFrame(media.get(0).path, ms * 1000, still);
        media.add(photo("face", 128, 128));
        Fragment_Packaging_Template two = make(main, "1201", 5001, media, () -> true);
        RecyclerView clips = two.getView().findViewById(R.id.rvBar);
        // the video card's window, as the template places it in the source
        long windowStart = EditorController.getInstance().getClipList().get(0).beginTime;
        clips.getLayoutManager().findViewByPosition(0).findViewById(R.id.preImage).performClick();
        // the video card's trim screen: the strip dragged, the picture scaled to fill, then kept
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateTimeSelectFragment && main.getTopFragment().getView() != null));
        View section = main.getTopFragment().getView(), strip = section.findViewById(R.id.slidepanel);
        // the window's next frame lays the strip out over the whole source
        View screen = main.getWindow().getDecorView();
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
        AppStart.idle(500);
        // a finger through the window drags the strip left by a third, holds still and is lifted
        int[] at = new int[2];
        strip.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 7; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t += step == 6 ? 300 : 20, action,
                    at[0] + strip.getWidth() * (0.8f - Math.min(step, 5) / 15f), at[1] + strip.getHeight() * 0.75f, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(AppStart.idleUntil(() -> EditorController.getInstance().getClipList().get(0).beginTime != windowStart));
        // the window drawn: the strip paints its section box over the section's 2500 ms, and the ruler above it shows
        // the section's start under the strip's play head, a fifth into the strip, where the box starts
        TemplateTimeSelectSlideView box = section.findViewById(R.id.slideview);
        List<Integer> boxes = new ArrayList<>();
        TreeMap<Float, String> labels = new TreeMap<>();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPatch(NinePatch patch, Rect dst, Paint paint) {
                boxes.add(dst.width());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                labels.put(x + bounds.width() / 2, text);
            }
        });
        float density = box.getResources().getDisplayMetrics().density;
        assertTrue("the section boxes drawn " + boxes, boxes.contains((int) (box.getDataController().durationToPixels(2500) + 4 * density)));
        int[] on = new int[2];
        section.findViewById(R.id.timeview).getLocationOnScreen(on);
        long start = EditorController.getInstance().getClipList().get(0).beginTime;
        // to a frame (the ruler's ticks stand on whole pixels)
        assertEquals(labels.toString(), start, EditorSetup.rulerTime(labels, at[0] + strip.getWidth() / CutMusicSlideView.boundDivisor - on[0]), 40);
        main.getTopFragment().getView().findViewById(R.id.scale_out).performClick();
        AppStart.idle(500);
        main.getTopFragment().getView().findViewById(R.id.edit_ivConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == two));
        // the photo card's scale screen: scaled to fill, then kept
        clips.getLayoutManager().findViewByPosition(1).findViewById(R.id.preImage).performClick();
        clips.getLayoutManager().findViewByPosition(1).findViewById(R.id.preImage).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateScaleMoveFragment && main.getTopFragment().getView() != null));
        // the window's next frame: after its layout pass, the global-layout listeners hear of it
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        main.getTopFragment().getView().findViewById(R.id.scale_out).performClick();
        AppStart.idle(500);
        main.getTopFragment().getView().findViewById(R.id.edit_ivConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == two));
        two.getView().findViewById(R.id.next_btn).performClick();
        frames = AppStart.exportedFrames(main);
        // 5000 ms: the video card's 2500 ms window, from 2957 ms, holds source frames 73 to 135 (63), the photo card 62
        assertEquals(125, frames.size());
        // a user without VIP: the watermark on every frame
        for (String frame : frames) assertTrue(frame, frame.contains("watermark"));
        assertTrue(frames.get(0), frames.get(0).contains(media.get(0).path));
        // trimmed: the strip opened at the card's window and the drag moved it on, so the export starts past it (40 ms a frame)
        assertTrue(frames.get(0), Long.parseLong(frames.get(0).replaceAll("(?s).*walk.mp4 src=(\\d+).*", "$1")) * 40 > windowStart);
        // the 4:3 video fills its 9:16 frame: 1280/540 of its fitted size, centred
        assertTrue(frames.get(0), frames.get(0).contains("transform_rect=50.0%/50.0%:237.0%x237.0%"));
        // the square photo card scaled once to fill its 9:16 frame (16/9 of its fitted size), centred
        assertTrue(frames.get(100), frames.get(100).contains(media.get(1).path) && frames.get(100).contains("transform_rect=50.0%/50.0%:177.8%x177.8%"));
        // the template's own text, back from the cards' screens: one track, at the template's place
        String title = "/" + ownText() + "\\.png";
        for (String frame : frames) {
            assertTrue(frame, frame.split(title, -1).length == 2
                    && frame.matches("(?s).*" + title + " src=\\d+ speed=1\\.0 filter=movit\\.transform\\{transform_rect=50\\.0%/50\\.0%:28\\.0%x28\\.0%\\}.*"));
        }

        // the same template with two own videos of 4 s and 6 s: each card's 2500 ms window is 63 frames of its source
        media = new ArrayList<>();
        media.add(EditorSetup.bean(EditorSetup.video(dir, "four.mp4", 4)));
        media.add(EditorSetup.bean(EditorSetup.video(dir, "six.mp4", 6)));
        make(main, "1201", 5001, media, () -> true).getView().findViewById(R.id.next_btn).performClick();
        frames = AppStart.exportedFrames(main);
        assertEquals(126, frames.size());
        for (String frame : frames) assertTrue(frame, frame.contains("watermark"));
    }

    /** The list of the effect panel's page in view: the pager's current page, laid out side by side. */
    private static RecyclerView shownEffects(VisualEffectMainFragment effects) {
        ViewPager pages = effects.getView().findViewById(R.id.viewPager);
        for (Fragment f : effects.getChildFragmentManager().getFragments()) {
            if (f instanceof EffectItemFragment && f.getView() != null && f.getView().getLeft() == pages.getCurrentItem() * pages.getWidth()) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    /** The index of the template's own text, "Hello". */
    private static int ownText() {
        int hello = -1;
        for (BaseSticker sticker : editor_context.getInstance().getStickerMap().values()) {
            if (sticker instanceof SubtitleSticker && "Hello".equals(((SubtitleSticker) sticker).getText())) hello = sticker.getIndex();
        }
        return hello;
    }

    /** On a template with a picture of its own, the card's Replace puts the picked photo in its place, in the export too. */
    @Test
    public void replacedCardShowsInTheExport() throws Exception {
        MainActivity main = AppStart.launch(null);
        List<MediaBean> media = new ArrayList<>();
        media.add(photo("mine"));
        album(media);
        openTemplate(main, "1201", 5005).getView().findViewById(R.id.start_make).performClick();
        assertTrue(downloadUntil(() -> main.getTopFragment() instanceof Fragment_Packaging_Template && main.getTopFragment().getView() != null));
        Fragment_Packaging_Template made = (Fragment_Packaging_Template) main.getTopFragment();
        assertTrue(EditorController.getInstance().getClipList().get(0).path.endsWith("preset.png"));
        // the card tapped: selected, then its pop, whose Replace opens the picker
        RecyclerView cards = made.getView().findViewById(R.id.rvBar);
        assertTrue(AppStart.idleUntil(() -> cards.getChildCount() > 0));
        cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.preImage).performClick();
        cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.preImage).performClick();
        AppStart.idle(500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_replace).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment && main.getTopFragment().getView() != null));
        pick(main, media);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() == made));
        // Next tapped at once: the export lasts the template's length that the editor shows (40 ms a frame)
        long total = editor_context.getInstance().getTotalDuration();
        made.getView().findViewById(R.id.next_btn).performClick();
        List<String> frames = AppStart.exportedFrames(main);
        assertEquals(total / 40, frames.size());
        // the 9:16 photo fills the card's 9:16 frame
        String placed = "(?s).*" + Pattern.quote(media.get(0).path) + " src=\\d+ speed=1\\.0 filter=movit\\.transform\\{rotate_degree=0\\.0, transform_rect=50\\.0%/50\\.0%:100\\.0%x100\\.0%.*";
        for (String frame : frames) {
            assertTrue(frame, frame.matches(placed) && !frame.contains("preset.png"));
        }
    }

    /** On a template with its own card between two photos, the second photo's card is dragged back before the first; the template's card stays between them, in the export too. */
    @Test
    public void cardDraggedBackLeavesTheTemplatesOwnInPlace() throws Exception {
        MainActivity main = AppStart.launch(null);
        List<MediaBean> media = new ArrayList<>();
        media.add(photo("first"));
        media.add(photo("second"));
        Fragment_Packaging_Template made = make(main, "1201", 5006, media, () -> true);
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertTrue(clips.get(1).path.endsWith("between.png"));
        // the card pressed and held, moved over the other and let go
        RecyclerView cards = made.getView().findViewById(R.id.rvBar);
        assertTrue(AppStart.idleUntil(() -> cards.getChildCount() > 1));
        View from = cards.getLayoutManager().findViewByPosition(1);
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getHeight() / 2f;
        float to = cards.getLayoutManager().findViewByPosition(0).getLeft() + from.getWidth() / 2f - 2;
        long t = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        from.findViewById(R.id.preImage).performLongClick();
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + (to - x) * i / 10, y, 0));
            AppStart.idle(50);
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, to, y, 0));
        assertTrue(AppStart.idleUntil(() -> !clips.get(0).path.equals(media.get(0).path)));
        assertEquals(media.get(1).path, clips.get(0).path);
        assertTrue(clips.get(1).path, clips.get(1).path.endsWith("between.png"));
        assertEquals(media.get(0).path, clips.get(2).path);

        made.getView().findViewById(R.id.next_btn).performClick();
        List<String> frames = AppStart.exportedFrames(main);
        String[] shown = {media.get(1).path, "between.png", media.get(0).path};
        for (int i = 0; i < 3; i++) {
            String frame = frames.get(frames.size() * (2 * i + 1) / 6);
            assertTrue(frame, frame.contains(shown[i]));
        }
    }

    /** On a template whose title is an ASS subtitle (type 3), the words typed into its text bar are drawn in the export. */
    @Test
    public void typedTitleShowsInTheExport() throws Exception {
        onWifi();
        MainActivity main = AppStart.launch(null);
        openTemplate(main, "1201", 5005).getView().findViewById(R.id.start_make).performClick();
        assertTrue(downloadUntil(() -> main.getTopFragment() instanceof Fragment_Packaging_Template && main.getTopFragment().getView() != null));
        View root = main.getTopFragment().getView();
        // the text bar shows the template's title; tapped, it opens for typing, and OK keeps the words
        TextView bar = root.findViewById(R.id.tv_edit);
        assertEquals("Hello", bar.getText().toString());
        bar.performClick();
        TextView field = root.findViewById(R.id.edit_subtitle);
        field.setText("");
        root.findViewById(R.id.ok_text).performClick();
        assertTrue(AppStart.idleUntil(() -> playedWords().contains("Dialogue") && !playedWords().contains("Hello")));
        // emptied, the bar still shows a tap target that opens it again
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        bar.performClick();
        assertTrue(field.isShown());
        field.setText("Summer days");
        root.findViewById(R.id.ok_text).performClick();
        // the words are in the subtitle that the preview plays
        assertTrue(AppStart.idleUntil(() -> playedWords().contains("Summer days")));
        root.findViewById(R.id.next_btn).performClick();
        List<String> frames = AppStart.exportedFrames(main);
        assertEquals(50, frames.size());
        for (String frame : frames) {
            String ass = frame.replaceAll("(?s).*filter=movit\\.subtitles\\{ass_path=([^,}]*).*", "$1");
            assertTrue(frame, words(ass).contains(",Summer days\n") && !words(ass).contains("Hello"));
        }
    }

    /** The text of the subtitle file that the preview plays ("" when there is none). */
    private static String playedWords() {
        Filter subtitles = editor_context.getInstance().getVideoEditor().getJniPlayList().findFilter("movit.subtitles");
        return subtitles == null ? "" : words(subtitles.get("ass_path", ""));
    }

    /** The text of the subtitle file at the path ("" when there is none). */
    private static String words(String path) {
        return new File(path).isFile() ? FileUtil.readFile(new File(path)) : "";
    }

    /** A template rule: a VIP template stays locked for a user without VIP: the VIP page opens and nothing is downloaded. */
    @Test
    public void vipTemplateStaysLockedWithoutVip() throws Exception {
        onWifi();
        MainActivity main = AppStart.launch(null);
        TemplateVpFragmentItem item = openTemplate(main, "1201", 5002);
        File folder = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5);
        File zip = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5 + ".zip");
        // as on a fresh install (the free template of the other test shares this archive)
        FileUtil.deleteFile(folder);
        zip.delete();
        item.getView().findViewById(R.id.start_make).performClick();
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof VipFragment);
        assertFalse(folder.exists());
        assertFalse(zip.exists());
    }

    /** A template rule: with ads switched on, a free template is unlocked by a rewarded ad; when none comes, the dialog says so and nothing is downloaded. */
    @Test
    public void rewardedUnlockWithoutAnAdDownloadsNothing() throws Exception {
        onWifi();
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_switch", Context.MODE_PRIVATE).edit().putBoolean("closed", false).commit();
        MainActivity main = AppStart.launch(null);
        TemplateVpFragmentItem item = openTemplate(main, "1201", 5001);
        File folder = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5);
        File zip = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5 + ".zip");
        FileUtil.deleteFile(folder);
        zip.delete();
        item.getView().findViewById(R.id.start_make).performClick();
        AppStart.idle(500);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        View watchAd = unlock.findViewById(R.id.reward_layout);
        assertEquals(View.VISIBLE, watchAd.getVisibility());
        watchAd.performClick();
        AppStart.idle(co.talmevel.lib.ad.util.AdConfigManager.getRewardWait(main) + 500);
        assertTrue(unlock.isShowing());
        assertEquals(main.getString(R.string.free), ((TextView) unlock.findViewById(R.id.free_tv)).getText().toString());
        assertEquals(main.getString(R.string.data_error_parse_fail), toastText());
        assertFalse(folder.exists());
        assertFalse(zip.exists());
    }

    /** A template rule: an archive whose MD5 is not the template's is not unzipped; the user is told, and no picker opens. */
    @Test
    public void archiveWithWrongMd5IsNotUnzipped() throws Exception {
        onWifi();
        MainActivity main = AppStart.launch(null);
        TemplateVpFragmentItem item = openTemplate(main, "1202", 5004);
        item.getView().findViewById(R.id.start_make).performClick();
        String checkFailed = main.getString(R.string.file_check_fail_please_check_net);
        assertTrue(downloadUntil(() -> checkFailed.equals(toastText())));
        assertTrue(new File(MaterialPaths.rootDir + item.getTemplateData().filemd5 + ".zip").isFile());
        assertFalse(new File(MaterialPaths.rootDir + item.getTemplateData().filemd5).exists());
        assertTrue(main.getTopFragment() instanceof TemplateVpFragment);
    }

    /** The text of the app's last toast (its own layout). */
    private static String toastText() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString();
    }
}
