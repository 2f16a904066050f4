package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.helper.SubtitleOverlayHelper;
import com.media.editor.material.listener.StickerListener2;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J38 text style: the tab bar of SubtitleEditFragment opens the style panels in its bottom container; the font tab lists the
 * backend's fonts (category type 9) and the colour tab recolours the subtitle.
 */
@RunWith(RobolectricTestRunner.class)
public class TextStyleTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** Stands in for EditFragment: the owner of the flContainer panel slot. */
    public static class HostFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setId(R.id.flContainer);
            return root;
        }
    }

    /** Takes what the helper tells the editor (EditFragment implements StickerListener2). */
    static class EditorCalls implements StickerListener2 {
        public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean) { }
        public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status) { }
        public void stickerModify(MaterialTypeEnum type, BaseSticker s, MaterialCompoundStatus status) { }
        public void stickerModify(MaterialTypeEnum type, BaseSticker s, MaterialCompoundStatus status, boolean preview) { }
        public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status) { }
        public void stickerPreviewDelete(MaterialTypeEnum type, int id, MaterialCompoundStatus status, boolean delete) { }
        public void stickerEditTextContent(String text) { }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent.getChildFragmentManager().getFragments());
    }

    @Test
    public void styleTabsOpenTheirPanels() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HostFragment host = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        SubtitleOverlayHelper helper = new SubtitleOverlayHelper(host);
        helper.addSubtitle(activity, new EditorCalls());
        idle();
        SubtitleSticker sticker = (SubtitleSticker) StickerController.getInstance().getSticker(helper.subtitleTrackId);
        SubtitleView subtitleView = new SubtitleView(activity, null);
        ((ViewGroup) host.getView()).addView(subtitleView, 1080, 1920);
        subtitleView.previewSticker(sticker, false);
        idle();
        SubtitleEditFragment panel = SubtitleEditFragment.newInstance(sticker.getEditType());
        panel.setEditTarget(subtitleView.getChildView(sticker.getIndex()), sticker, subtitleView);
        panel.attachTo(host, R.id.flContainer);
        idle();
        RecyclerView tabs = panel.getView().findViewById(R.id.rvMainBar);

        // Tab 1, font: the list comes from the backend and fills the first page of the grid.
        tabs.getChildAt(1).performClick();
        idle();
        FragmentFontTypefaceMain fonts = child(panel, FragmentFontTypefaceMain.class);
        View fontItem = null;
        for (int i = 0; i < 150 && fontItem == null; i++) {
            Thread.sleep(100); // the font list answers on OkHttp's thread, then posts to the main looper
            idle();
            fontItem = fonts.getView().findViewById(R.id.rlItem);
        }
        assertTrue(((ViewGroup) fontItem.getParent()).getChildCount() > 0);

        // Tab 3, colour: the colours of assets/font_color.json; the fourth item is #43A047.
        assertEquals("#000000", sticker.getFontColor());
        tabs.getChildAt(3).performClick();
        idle();
        ColorFragment colors = child(panel, ColorFragment.class);
        RecyclerView list = colors.getView().findViewById(R.id.rvColor);
        list.getChildAt(3).performClick();
        idle();
        assertEquals("#43A047", sticker.getFontColor());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.bottomContainer).getVisibility());
    }
}
