package com.media.editor.material.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.MainActivityJobsTest;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.download.MaterialPreloader;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.PIPEditSubPop;
import com.media.editor.stickerstore.view.StickerTabLayout;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.frameslide.FrameSlideResources;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The sticker panel, from the editor as the program opens it: the edit bar's sticker button opens
 * SubtitleStickerContainerFragment -> StickerClassifyFragment, whose tabs (backend category 54: "Shapes", "Rings") hold
 * StickerTabFragment pages; tapping a sticker downloads it and adds it to the editor (EditFragment.addMaterial ->
 * StickerController), and the panel's confirm keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    static List<Fragment> all(Fragment parent) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            out.add(child);
            out.addAll(all(child));
        }
        return out;
    }

    /** Taps the edit bar's sticker button and returns the sticker panel once its tabs are shown. */
    static StickerClassifyFragment openPanel(Activity activity, EditFragment editor) throws Exception {
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.sticker));
        StickerClassifyFragment[] panel = new StickerClassifyFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : all(editor)) {
                panel[0] = f instanceof StickerClassifyFragment ? (StickerClassifyFragment) f : panel[0];
            }
            return panel[0] != null && ((StickerTabLayout) panel[0].getView().findViewById(R.id.sticker_tl)).getTabs() != null;
        }));
        return panel[0];
    }

    /** Taps the panel's tab and returns its page once it shows two entries, the first or second matching. */
    static StickerTabItemFragment openTab(StickerClassifyFragment panel, EditFragment editor, int tab, Predicate<StickerTabItemFragment> shown) throws Exception {
        ((StickerTabLayout) panel.getView().findViewById(R.id.sticker_tl)).getTabs().get(tab).performClick();
        StickerTabItemFragment[] page = new StickerTabItemFragment[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : all(editor)) {
                if (f instanceof StickerTabItemFragment && f.isVisible() && ((StickerTabItemFragment) f).gridView.getChildCount() == 2
                        && shown.test((StickerTabItemFragment) f)) {
                    page[0] = (StickerTabItemFragment) f;
                }
            }
            return page[0] != null;
        }));
        return page[0];
    }

    @Test
    public void pickedStickerIsAddedToTheEditor() throws Exception {
        // the home's pre-download runs once a process: this start is a fresh one, whatever ran before in this JVM
        MaterialPreloader.preloaded = false;
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.sticker));
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : all(editor)) {
                if (f instanceof StickerTabItemFragment && ((StickerTabItemFragment) f).materials != null) {
                    return true;
                }
            }
            return false;
        }));
        StickerClassifyFragment panel = null;
        StickerTabItemFragment page = null;
        for (Fragment f : all(editor)) {
            panel = f instanceof StickerClassifyFragment ? (StickerClassifyFragment) f : panel;
            page = f instanceof StickerTabItemFragment && ((StickerTabItemFragment) f).materials != null ? (StickerTabItemFragment) f : page;
        }
        assertTrue(panel.getParentFragment() instanceof SubtitleStickerContainerFragment);
        PIPMaterialBean circle = page.materials.get(0);
        assertEquals("Circle", circle.getTitle());
        assertEquals(2, page.materials.size());

        // the home's material pre-download finishes with the panel open (FileDownloader's service runs in the app's
        // process): the page marks the sticker as on disk, and the event is handled once
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return circle.getDownloadStatus() == DownloadStatus.LOADED;
        }));
        EventBus.getDefault().unregister(failures);
        assertEquals("the page's handler failed", 0, failures.heard.size());

        // the tap adds the sticker at the play head
        page.gridView.performItemClick(page.gridView.getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor.currentSticker != null;
        }));
        BaseSticker sticker = editor.currentSticker;
        assertEquals(panel.addedStickerId, sticker.getIndex());
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        assertEquals(circle.getFilePath(), panel.getCurrentStickerPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/catalogue/files/sticker/circle.png")),
                Files.readAllBytes(new File(panel.getCurrentStickerPath()).toPath()));
        assertEquals(0, sticker.getStartTime());
        assertNotNull(editor.subtitleView.getChildView(sticker.getIndex()));

        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        assertEquals(1, StickerController.getInstance().getStickerMap().size());
        assertFalse(panel.getSelectedClassifyIndex() >= 0);
    }
    /** Hears what the event bus reports of a handler that threw. */
    public static class Failures {
        final List<SubscriberExceptionEvent> heard = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            heard.add(event);
        }
    }

    /** A finger on the panel's close in its title row: the panel leaves the screen. */
    static void close(StickerClassifyFragment panel) throws Exception {
        Fragment container = panel.getParentFragment();
        assertFalse("the title's cancel, which nothing binds, is shown", container.getView().findViewById(R.id.edit_ivCancel).isShown());
        EditorSetup.finger(container.getView().findViewById(R.id.select_iv));
        assertTrue("the panel stays shown", AppStart.idleUntil(() -> !container.isAdded()));
    }

    /**
     * On a phone: a sticker kept by the page's tick, a second tapped and taken back by the page's cancel, the panel closed
     * by its own close; the timeline then takes the finger that moves the play head to 2 s, where the second is tapped
     * again and kept, then selected by a finger on its tag and taken off by its pop's Remove: the export shows the first
     * alone, over the whole video.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = MainActivityJobsTest.NinePatchDecoder.class) // the timeline's art decoded as the framework does
    public void cancelledStickerLeavesTheExport() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        StickerClassifyFragment panel = openPanel(activity, editor);
        StickerTabItemFragment page = openTab(panel, editor, 1, f -> "Circle".equals(f.materials.get(0).getTitle()));
        for (int i = 0; i < 2; i++) {
            page.gridView.performItemClick(page.gridView.getChildAt(i), i, i);
            int count = i + 1;
            assertTrue(AppStart.idleUntil(() -> {
                AppStart.runStartedDownloadService(activity.getApplication());
                return editor_context.getInstance().getPipStickers().size() == count;
            }));
            EditorSetup.finger(panel.getView().findViewById(i == 0 ? R.id.edit_ivConfirm : R.id.edit_ivCancel));
        }
        close(panel);
        String kept = page.materials.get(0).getFilePath(), cancelled = page.materials.get(1).getFilePath();
        assertEquals(1, StickerController.getInstance().getStickerMap().size());

        // the timeline at 2 s, where the second's tag stands clear of the first's (a tag is 48 dp wide, a second 76 px)
        EditorSetup.layout(editor);
        EditorSetup.playHead(editor, 2000);
        panel = openPanel(activity, editor);
        page = openTab(panel, editor, 1, f -> "Circle".equals(f.materials.get(0).getTitle()));
        page.gridView.performItemClick(page.gridView.getChildAt(1), 1, 1);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor_context.getInstance().getPipStickers().size() == 2;
        }));
        BaseSticker again = editor.currentSticker;
        assertEquals(2000, again.getStartTime(), 40);
        EditorSetup.finger(panel.getView().findViewById(R.id.edit_ivConfirm));
        close(panel);
        assertSame(again, StickerController.getInstance().getSticker(again.getIndex()));

        // the editor at rest: a finger on its tag
        assertTrue(AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() == null));
        EditorSetup.layout(editor);
        EditorSetup.fingerOnTag(editor, again.getStartTime(), FrameSlideResources.stickerTag);
        assertTrue("no pop for the sticker", AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() instanceof PIPEditSubPop));
        assertSame(again, editor.currentSticker);
        EditorSetup.finger(PanelHost.find(PanelHost.topPop(), activity.getString(R.string.remove)));
        assertTrue(AppStart.idleUntil(() -> StickerController.getInstance().getSticker(again.getIndex()) == null));
        assertEquals(1, editor_context.getInstance().getPipStickers().size());
        assertNull(editor.subtitleView.getChildView(again.getIndex()));
        // its place on the timeline is empty: a finger there selects nothing
        EditorSetup.fingerOnTag(editor, again.getStartTime(), FrameSlideResources.stickerTag);
        assertNull(EditPopManager.getInstance().peekTop());

        List<String> frames = EditorSetup.export(editor, 0);
        assertEquals(75, frames.size());
        for (String frame : frames) {
            assertTrue(frame, frame.contains(kept) && !frame.contains(cancelled));
        }
    }

    /** On a phone, a sticker just tapped is dragged on the picture with its panel still open: it moves there. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void addedStickerIsDraggedWithThePanelOpen() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        StickerClassifyFragment panel = openPanel(activity, editor);
        StickerTabItemFragment page = openTab(panel, editor, 1, f -> "Circle".equals(f.materials.get(0).getTitle()));
        page.gridView.performItemClick(page.gridView.getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor.currentSticker != null;
        }));
        BaseSticker sticker = editor.currentSticker;
        EditorSetup.idle();
        float x = sticker.getCentreX_Per(), y = sticker.getCentreY_Per();
        // a finger 60 px right and 40 px down from the sticker's centre on the screen
        View frame = editor.subtitleView.getChildView(sticker.getIndex()).getLineOutView();
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        float fx = at[0] + frame.getWidth() / 2f, fy = at[1] + frame.getHeight() / 2f;
        long touched = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched, MotionEvent.ACTION_DOWN, fx, fy, 0));
        long held = System.currentTimeMillis(); // the preview has taken the finger's time
        for (int i = 1; i <= 4; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 50 * i, MotionEvent.ACTION_MOVE, fx + 15 * i, fy + 10 * i, 0));
        }
        // a drag, not a tap: the preview takes a finger lifted within 200 ms of its down for a tap
        assertTrue(AppStart.idleUntil(() -> System.currentTimeMillis() - held >= 200));
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 300, MotionEvent.ACTION_UP, fx + 60, fy + 40, 0));
        EditorSetup.idle();
        assertTrue(panel.isVisible());
        assertTrue(sticker.getCentreX_Per() + " " + sticker.getCentreY_Per(), sticker.getCentreX_Per() > x && sticker.getCentreY_Per() > y);
    }

    /**
     * On a phone, a sticker just added is dragged straight sideways: a finger that barely moves it shows the cross, the drag
     * that follows leaves the picture's centre line, drawn in red, and the screen is asked to draw it again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void stickerDraggedSidewaysShowsTheCentreLine() throws Exception {
        Activity activity = EditorSetup.start();
        EditFragment editor = EditorSetup.open(activity, tmp.getRoot(), 3);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        StickerTabItemFragment page = openTab(openPanel(activity, editor), editor, 1, f -> "Circle".equals(f.materials.get(0).getTitle()));
        page.gridView.performItemClick(page.gridView.getChildAt(0), 0, 0);
        assertTrue(AppStart.idleUntil(() -> {
            AppStart.runStartedDownloadService(activity.getApplication());
            return editor.currentSticker != null;
        }));
        EditorSetup.idle();
        View frame = editor.subtitleView.getChildView(editor.currentSticker.getIndex()).getLineOutView();
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        frame.getLocationOnScreen(at);
        float fx = at[0] + frame.getWidth() / 2f, fy = at[1] + frame.getHeight() / 2f;
        long touched = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched, MotionEvent.ACTION_DOWN, fx, fy, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 10, MotionEvent.ACTION_MOVE, fx + 1, fy, 0));
        EditorSetup.idle();
        View line = activity.findViewById(R.id.referenceLine);
        assertTrue(line.isShown());
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        line.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        assertEquals(2, drawn.getPathPaintHistoryCount());
        org.robolectric.shadows.ShadowView shown = org.robolectric.shadow.api.Shadow.extract(line);
        shown.clearWasInvalidated();
        for (int i = 1; i <= 4; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 50 * i, MotionEvent.ACTION_MOVE, fx + 15 * i, fy, 0));
        }
        assertTrue(line.isShown());
        assertTrue("the cross stays on the screen", shown.wasInvalidated());
        canvas = new android.graphics.Canvas();
        line.draw(canvas);
        drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        assertEquals(1, drawn.getPathPaintHistoryCount());
        assertEquals(Integer.toHexString(drawn.getDrawnPathPaint(0).getColor()), 0xffff0000, drawn.getDrawnPathPaint(0).getColor());
        screen.dispatchTouchEvent(MotionEvent.obtain(touched, touched + 300, MotionEvent.ACTION_UP, fx + 60, fy, 0));
    }
}
