package com.media.editor.material.audio.music_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import com.media.editor.R;
import com.media.editor.material.PanelHost;
import com.media.editor.material.audio.sound.SoundTabFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J40: the music panel lists the backend's music categories, searches them, and lists the sound effects. */
@RunWith(RobolectricTestRunner.class)
public class MusicSelectFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private static List<String> titles(List<MusicSingleBean> list) {
        List<String> titles = new ArrayList<>();
        for (MusicSingleBean bean : list) {
            if (bean.getUrl() != null && !bean.getUrl().isEmpty()) {
                titles.add(bean.getTitle());
            }
        }
        return titles;
    }

    private static MusicSearchFragment search(MusicSelectFragment panel, String keyword) throws Exception {
        panel.netMusicFragment.getView().findViewById(R.id.search_img).performClick();
        PanelHost.idle(500);
        MusicSearchFragment search = panel.musicDetailFragment;
        search.searchEdit.setText(keyword);
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void onlineCategoriesSearchAndSoundEffects() throws Exception {
        AppCompatActivity main = PanelHost.plain();
        MusicSelectFragment panel = new MusicSelectFragment();
        panel.setSourceType(MusicSelectFragment.FROM_EDIT); // as the editor opens it: with the sound effects tab
        PanelHost.show(main, panel);
        assertTrue("no categories", PanelHost.await(() -> MusicCache.getInstance().getTypes() != null
                && MusicCache.getInstance().getTypes().size() == 2));
        assertEquals("Bright", MusicCache.getInstance().getTypes().get(0).getTitle());
        assertEquals("[Morning, Night walk]", titles(MusicCache.getInstance().getTypes().get(0).getList()).toString());

        MusicSearchFragment search = search(panel, "walk");
        assertTrue("no search result", PanelHost.await(() -> search.adapter.getMusicList() != null
                && titles(search.adapter.getMusicList()).size() == 1));
        assertEquals("[Night walk]", titles(search.adapter.getMusicList()).toString());

        panel.getView().findViewById(R.id.audio_tv).performClick();
        PanelHost.idle(500);
        SoundTabFragment sounds = panel.soundFragment;
        ViewPager pager = sounds.getView().findViewById(R.id.sound_vp);
        assertTrue("no sound categories", PanelHost.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
    }

    @Test
    public void searchWithoutMatchShowsTheNoResultText() throws Exception {
        AppCompatActivity main = PanelHost.plain();
        MusicSelectFragment panel = PanelHost.show(main, new MusicSelectFragment());
        assertTrue(PanelHost.await(() -> panel.netMusicFragment.getView() != null));
        MusicSearchFragment search = search(panel, "zzzz");
        assertTrue("no-result text not shown", PanelHost.await(() -> search.noResultText.getVisibility() == View.VISIBLE));
    }
}
