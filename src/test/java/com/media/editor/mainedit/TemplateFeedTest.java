package com.media.editor.mainedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.material.MaterialPaths;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.video.template.TemplateVpFragmentItem;
import com.media.editor.vip.VipFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J03 (template feed from the backend's categories and lists) and J04 (a template is unlocked, downloaded, checked, unzipped and made). */
@RunWith(RobolectricTestRunner.class)
public class TemplateFeedTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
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

        TemplateListFragment2 list = null;
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateListFragment2 && "1201".equals(((TemplateListFragment2) f).categoryId)) list = (TemplateListFragment2) f;
        }
        TemplateListFragment2 popular = list;
        assertTrue(AppStart.idleUntil(() -> popular != null && !popular.templates.isEmpty()));
        assertEquals(5001, popular.templates.get(0).id);

        RecyclerView rv = popular.getView().findViewById(R.id.grid_view);
        AppStart.idle(500);
        View first = rv.getLayoutManager().findViewByPosition(0);
        assertTrue(first != null);
        first.performClick();
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof TemplateVpFragment);
    }

    /** From the start, opens the template of the given id in the feed's Popular list and returns its preview page. */
    private static TemplateVpFragmentItem openTemplate(MainActivity main, int id) throws Exception {
        IdeaParentFragment idea = null;
        for (Fragment f : AppStart.home(main).getChildFragmentManager().getFragments()) {
            if (f instanceof IdeaParentFragment) idea = (IdeaParentFragment) f;
        }
        IdeaParentFragment feed = idea;
        assertTrue(AppStart.idleUntil(() -> feed.getChildFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof TemplateListFragment2 && "1201".equals(((TemplateListFragment2) f).categoryId) && !((TemplateListFragment2) f).templates.isEmpty())));
        TemplateListFragment2 popular = null;
        for (Fragment f : feed.getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateListFragment2 && "1201".equals(((TemplateListFragment2) f).categoryId)) popular = (TemplateListFragment2) f;
        }
        int position = -1;
        for (int i = 0; i < popular.templates.size(); i++) {
            if (popular.templates.get(i).id == id) position = i;
        }
        RecyclerView rv = popular.getView().findViewById(R.id.grid_view);
        AppStart.idle(500);
        rv.getLayoutManager().findViewByPosition(position).performClick();
        AppStart.idle(1000);
        TemplateVpFragment pager = (TemplateVpFragment) main.getTopFragment();
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateVpFragmentItem && ((TemplateVpFragmentItem) f).getTemplateData().getId() == id && f.getView() != null) {
                return (TemplateVpFragmentItem) f;
            }
        }
        throw new AssertionError("no page for template " + id);
    }

    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new File(MaterialPaths.rootDir).mkdirs();
        ShadowStatFs.registerStats(new File(MaterialPaths.rootDir), 1000, 1000, 1000);
    }

    /** J04 rule: a VIP template stays locked for a user without VIP: the VIP page opens and nothing is downloaded. */
    @Test
    public void vipTemplateStaysLockedWithoutVip() throws Exception {
        onWifi();
        MainActivity main = AppStart.launch(null);
        TemplateVpFragmentItem item = openTemplate(main, 5002);
        File folder = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5);
        File zip = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5 + ".zip");
        // as on a fresh install (the free template of the other test shares this archive)
        com.media.editor.util.FileUtil.deleteFile(folder);
        zip.delete();
        item.getView().findViewById(R.id.start_make).performClick();
        AppStart.idle(1000);
        assertTrue(main.getTopFragment() instanceof VipFragment);
        assertFalse(folder.exists());
        assertFalse(zip.exists());
    }

    /** J04 rule: with ads switched on, a free template is unlocked by a rewarded ad; when none comes, the dialog says so and nothing is downloaded. */
    @Test
    public void rewardedUnlockWithoutAnAdDownloadsNothing() throws Exception {
        onWifi();
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_switch", Context.MODE_PRIVATE).edit().putBoolean("closed", false).commit();
        MainActivity main = AppStart.launch(null);
        TemplateVpFragmentItem item = openTemplate(main, 5001);
        File folder = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5);
        File zip = new File(MaterialPaths.rootDir + item.getTemplateData().filemd5 + ".zip");
        com.media.editor.util.FileUtil.deleteFile(folder);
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
        assertEquals(main.getString(R.string.data_error_parse_fail),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
        assertFalse(folder.exists());
        assertFalse(zip.exists());
    }
}
