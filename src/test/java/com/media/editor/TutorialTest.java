package com.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.material.PanelHost;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.fragment.TutorialDetailFragment;
import com.media.editor.material.fragment.TutorialListFragment;
import com.media.editor.material.fragment.HomeTutorialListFragment;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tutorial named by a push (MainActivity.loadTutorial, backend material/idlist) opens over the tutorial list
 * in its detail page, whose player plays the tutorial's video, pauses and resumes on a tap, ends where the seek bar is
 * dragged to, plays again on a tap and stops when the page is left; the list, the home's Tutorials tab and the editor's
 * help button (MainActivity.loadTutorialCategory) open their tutorials.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void pushedTutorialPlaysPausesSeeksAndStopsWhenLeftAndTheListsOpenTheirTutorials() throws Exception {
        Bundle push = new Bundle();
        push.putString("type", "tutorial_detail");
        push.putString("value", "1320");
        EditorSetup.reset();
        MainActivity main = AppStart.launch(push);

        // the pushed tutorial's video from the backend (lesson.mp4, 6 s) plays, and the page shows its length
        View page = detailPage(main, "Text");
        QHVCPlayer video = ((QHVCTextureView) page.findViewById(R.id.video_view)).getPlayer();
        assertTrue(AppStart.idleUntil(() -> video.getCurrentPosition() > 0));
        assertEquals(6000, video.getDuration());
        assertEquals("00:06", ((TextView) page.findViewById(R.id.duration_text)).getText().toString());

        // a tap on the video pauses it and shows the play button, another resumes it
        View playButton = page.findViewById(R.id.video_view_play);
        page.findViewById(R.id.play_area).performClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        page.findViewById(R.id.play_area).performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, playButton.getVisibility());

        // dragged to the seek bar's end, the video ends and shows the play button; a tap plays it from the start
        SeekBar seek = page.findViewById(R.id.seekbar);
        long now = SystemClock.uptimeMillis();
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, seek.getWidth(), y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, seek.getWidth(), y, 0));
        assertTrue(AppStart.idleUntil(() -> playButton.getVisibility() == View.VISIBLE));
        assertEquals(6000, video.getCurrentPosition());
        assertFalse(video.isPlaying());
        page.findViewById(R.id.play_area).performClick();
        assertTrue(video.isPlaying());
        assertEquals(0, video.getCurrentPosition());

        // Back leaves the page and stops its video; the list under it opens its second tutorial, whose close view
        // stops that one
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(AppStart.idleUntil(() -> page.getParent() == null));
        assertFalse(video.isPlaying());
        assertTrue(main.getTopFragment() instanceof TutorialListFragment);
        View listPage = main.getTopFragment().getView();
        RecyclerView list = listPage.findViewById(R.id.recyclerView);
        assertTrue(AppStart.idleUntil(() -> list.getChildCount() > 1));
        list.getChildAt(1).performClick();
        View second = detailPage(main, "Canvas");
        QHVCPlayer secondVideo = ((QHVCTextureView) second.findViewById(R.id.video_view)).getPlayer();
        assertTrue(AppStart.idleUntil(() -> secondVideo.getCurrentPosition() > 0));
        second.findViewById(R.id.ivBack).performClick();
        assertTrue(AppStart.idleUntil(() -> second.getParent() == null));
        assertFalse(secondVideo.isPlaying());
        assertTrue(main.getTopFragment() instanceof TutorialListFragment);
        listPage.findViewById(R.id.ivBack).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof HomePageFragment));

        // the home's Tutorials tab lists them too; its first tutorial plays, and the page's edit button closes it and
        // leaves the home on top
        TabLayout tabs = AppStart.home(main).getView().findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        View tab = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeTutorialListFragment) tab = f.getView();
        }
        RecyclerView tutorials = tab.findViewById(R.id.recyclerView);
        assertTrue(AppStart.idleUntil(() -> tutorials.getChildCount() > 0));
        tutorials.getChildAt(0).performClick();
        View third = detailPage(main, "Edit a clip");
        QHVCPlayer thirdVideo = ((QHVCTextureView) third.findViewById(R.id.video_view)).getPlayer();
        assertTrue(AppStart.idleUntil(() -> thirdVideo.getCurrentPosition() > 0));
        third.findViewById(R.id.go_edit).performClick();
        assertTrue(AppStart.idleUntil(() -> third.getParent() == null));
        assertFalse(thirdVideo.isPlaying());
        assertTrue(main.getTopFragment() instanceof HomePageFragment);

        // in the editor, the help button of the text panel (MainActivity.loadTutorialCategory) opens the text
        // tutorial, which plays; its edit button goes back to the editor
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3);
        AppStart.idle(1000); // the bar takes one tap a second
        RecyclerView bar = editor.getView().findViewById(R.id.rvMainBar);
        PanelHost.tapItem(bar, editor.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), editor.getString(R.string.text));
        View[] panel = new View[1];
        assertTrue(AppStart.idleUntil(() -> {
            for (Fragment f : editor.getChildFragmentManager().getFragments()) {
                if (f instanceof SubtitleEditFragment) panel[0] = f.getView();
            }
            return panel[0] != null;
        }));
        AppStart.idle(1000);
        panel[0].findViewById(R.id.show_guide_text).performClick();
        View help = detailPage(main, "Text");
        QHVCPlayer helpVideo = ((QHVCTextureView) help.findViewById(R.id.video_view)).getPlayer();
        assertTrue(AppStart.idleUntil(() -> helpVideo.getCurrentPosition() > 0));
        help.findViewById(R.id.go_edit).performClick();
        assertTrue(AppStart.idleUntil(() -> help.getParent() == null));
        assertFalse(helpVideo.isPlaying());
        assertTrue(main.getTopFragment() instanceof EditFragment);
    }

    /**
     * On a phone's screen the home's pages take the screen down to the bottom bar, so the Tutorials tab's list
     * shows below the tools: a finger on the tab, then on its first tutorial, opens that tutorial.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheHomesFirstTutorialOpensIt() throws Exception {
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        TabLayout tabs = AppStart.home(main).getView().findViewById(R.id.tabLayout);
        EditorSetup.finger(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        View tab = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeTutorialListFragment) tab = f.getView();
        }
        RecyclerView tutorials = tab.findViewById(R.id.recyclerView);
        int[] at = new int[2];
        // the window's frames slide the tab's page in (frames are paused), and it lists the tutorials
        View screen = main.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(AppStart.idleUntil(() -> {
            screen.draw(frame);
            tutorials.getLocationOnScreen(at);
            return at[0] == 0 && tutorials.getChildCount() > 0;
        }));
        EditorSetup.finger(tutorials.getChildAt(0));
        detailPage(main, "Edit a clip");
    }

    /** On a phone's screen the home's tools show whole above its pages: a finger on the slideshow tool opens its picker. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheHomesSlideshowToolOpensItsPicker() throws Exception {
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        EditorSetup.finger(AppStart.home(main).getView().findViewById(R.id.tool_slideShow));
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment));
    }

    /**
     * On a phone's screen a finger drag scrolls the home up; the pinned toolbar then holds the compact tool grid,
     * and a finger on its Video item opens the album picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheCollapsedHomesVideoToolOpensThePicker() throws Exception {
        EditorSetup.reset();
        MainActivity main = AppStart.launch(null);
        View home = AppStart.home(main).getView();
        View bar = home.findViewById(R.id.appbarLayout);
        View screen = main.getWindow().getDecorView();
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        float x = bar.getWidth() / 2f;
        float y = at[1] + bar.getHeight() - 10;
        // a finger drags the home's top from its bottom edge up to the screen's top
        long down = SystemClock.uptimeMillis(), t = down;
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, t += 20, action, x, y - y * Math.min(step, 10) / 10, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        // collapsed: the toolbar shows, and the home is laid out again around it
        View toolbar = home.findViewById(R.id.toolbar);
        RecyclerView tools = home.findViewById(R.id.fun_rv);
        assertTrue(AppStart.idleUntil(() -> toolbar.getAlpha() == 1f && toolbar.isShown() && !bar.isLayoutRequested()
                && tools.getChildCount() == 4));
        EditorSetup.finger(tools.getChildAt(1));
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof SelectFragment));
    }

    /** The tutorial page on top, once its views are made, with the title it shows. */
    private static View detailPage(MainActivity main, String title) throws InterruptedException {
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TutorialDetailFragment && main.getTopFragment().getView() != null));
        View page = main.getTopFragment().getView();
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        return page;
    }
}
