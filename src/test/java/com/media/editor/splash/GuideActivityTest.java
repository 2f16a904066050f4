/*
 * Tests the launch path. GuideActivity is built under Robolectric and the intent it starts next is
 * checked. For a plain launch, that intent is fed to a built MainActivity, whose fragment tree is
 * searched from HomePageFragment down to HomeFragment to count the tool grid and the pages. The
 * push test checks only that its extras reach the next intent. Both tests pause the Choreographer
 * before any activity is built.
 */
package com.media.editor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.mainedit.HomeFragment;
import com.media.editor.mainedit.IdeaParentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The splash screen opens MainActivity, which shows the home page with its tool grid and three inner pages. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before either test in the class, so both launches find the backend running.
        backend.BackendServer.start();
    }

    @Test
    public void launchShowsHomeToolGridAndPages() {
        // the home screen animates without end; frames then come as timed messages, so idling ends
        ShadowChoreographer.setPaused(true);
        // setup() drives the activity through create, start and resume, so its handover to the
        // next screen has happened by the time it returns.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // no splash ad has loaded (the ad stand-in never fills), so the splash screen goes on at once
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Building MainActivity from the captured intent keeps whatever extras GuideActivity put
        // on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the main looper's messages due within three seconds of fake time, so the fragment
        // transactions settle before the tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomePageFragment homePage = null;
        // The loop keeps the last match; with no match homePage stays null and the next assertion
        // fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) homePage = (HomePageFragment) f;
        }
        assertNotNull(homePage);
        // no splash ad to show: its mask is gone, so the home reads
        assertEquals(View.GONE, main.findViewById(R.id.ad_background).getVisibility());
        HomeFragment home = null;
        for (Fragment f : homePage.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        assertNotNull(home);
        RecyclerView tools = home.getView().findViewById(R.id.fun_rv);
        assertEquals(4, tools.getAdapter().getItemCount());
        ViewPager pages = home.getView().findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // The cast throws if the pager uses another adapter type; the page shown first must be an
        // IdeaParentFragment.
        assertTrue(((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())
                instanceof IdeaParentFragment);
    }

    @Test
    public void pushLaunchSkipsTheAdWaitAndHandsOnItsExtras() {
        ShadowChoreographer.setPaused(true);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("type", "tutorial").putExtra("value", "7");
        // With push extras GuideActivity starts its successor during setup(), so no ad wait needs
        // idling here.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, push).setup().get();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("tutorial", next.getStringExtra("type"));
        assertEquals("7", next.getStringExtra("value"));
    }
}
