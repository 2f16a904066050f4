package com.media.editor.mainedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.video.template.TemplateVpFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J03 (template feed from the backend's categories and lists) and the first step of J04 (a template opens its preview pager). */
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
}
