package com.media.editor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.media.editor.binding.BaseListFragmentBinding;
import com.media.editor.binding.DialogHomeShareBinding;
import com.media.editor.binding.FragmentIdeaBinding;
import com.media.editor.binding.FragmentMainPageBinding;
import com.media.editor.binding.FragmentStickersBinding;
import com.media.editor.binding.LayoutFunItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Resources the home screen and the players rest on. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private static <T extends ViewDataBinding> T inflate(Activity activity, int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(activity), layout, new FrameLayout(activity), false);
    }

    /** The home page's data-bound layouts inflate into their binding classes, whose constructors cast each view. */
    @Test
    public void homeLayoutsBindToTheirBindingClasses() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        FragmentMainPageBinding home = inflate(activity, R.layout.fragment_main_page);
        assertNotNull(home.viewPager);
        assertNotNull(home.tabLayout);
        assertNotNull(home.funRv);
        LayoutFunItemBinding fun = inflate(activity, R.layout.layout_fun_item);
        assertNotNull(fun.text);
        FragmentIdeaBinding idea = inflate(activity, R.layout.fragment_idea);
        assertNotNull(idea.recyclerView);
        BaseListFragmentBinding list = inflate(activity, R.layout.base_list_fragment);
        assertNotNull(list.recyclerView);
        FragmentStickersBinding stickers = inflate(activity, R.layout.fragment_stickers);
        assertNotNull(stickers.recyclerView);
        DialogHomeShareBinding share = inflate(activity, R.layout.dialog_home_share);
        assertNotNull(share.shareApkText);
    }

    /** The bundled animations that the guide, home page, share list and players play parse (Lottie throws when one fails). */
    @Test
    public void bundledAnimationsParse() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        for (String name : new String[]{"lottie_play01.json", "lottie_play02.json", "lottie_share_hot.json", "home_share/hpshare.json",
                "guide_gesture_motion.json", "guide_lite/g1/data.json", "guide_lite/g2/data.json", "guide_lite/g3/data.json",
                "guide_lite/g4/data.json"}) {
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(activity, name);
            assertNull(name, result.getException());
            assertTrue(name, result.getValue().getDuration() > 0);
        }
    }
}
