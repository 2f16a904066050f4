package com.media.editor.material.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
import java.util.ArrayList;
import java.util.List;

/**
 * J37 add text: the editor's "add text" (EditFragment.addSubtitle -> StickerInitRunnable) adds a default subtitle through
 * SubtitleOverlayHelper into StickerController, then opens SubtitleEditFragment on its view (EditFragment.openSubtitleEdit),
 * where typing changes the subtitle. The host stands in for EditFragment, which needs the whole MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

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

    /** Records what the helper tells the editor (EditFragment implements StickerListener2). */
    static class EditorCalls implements StickerListener2 {
        final List<String> calls = new ArrayList<>();
        BaseSticker sticker;

        public void stickerAdd(MaterialTypeEnum type, MaterialCompoundStatus status, StickerBean bean) { calls.add("add " + status); }
        public void stickerCurDelete(MaterialTypeEnum type, MaterialCompoundStatus status) { calls.add("delete " + status); }
        public void stickerModify(MaterialTypeEnum type, BaseSticker s, MaterialCompoundStatus status) { calls.add(type + " " + status); sticker = s; }
        public void stickerModify(MaterialTypeEnum type, BaseSticker s, MaterialCompoundStatus status, boolean preview) { calls.add(type + " " + status); sticker = s; }
        public void stickerOperate(MaterialTypeEnum type, MaterialCompoundStatus status) { calls.add("operate " + status); }
        public void stickerPreviewDelete(MaterialTypeEnum type, int id, MaterialCompoundStatus status, boolean delete) { calls.add("previewDelete"); }
        public void stickerEditTextContent(String text) { calls.add("text " + text); }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void addedSubtitleTakesTheTypedText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HostFragment host = new HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();

        EditorCalls editor = new EditorCalls();
        SubtitleOverlayHelper helper = new SubtitleOverlayHelper(host);
        helper.addSubtitle(activity, editor);
        idle();
        SubtitleSticker sticker = (SubtitleSticker) StickerController.getInstance().getSticker(helper.subtitleTrackId);
        assertNotNull(sticker);
        assertSame(sticker, editor.sticker);
        assertEquals("[SUBTITLE PREVIEW_CONFIRM]", editor.calls.toString());
        assertEquals(0, sticker.getStartTime());
        assertEquals(3000, sticker.getEndTime());
        assertEquals("Tap to enter text", sticker.getText());

        SubtitleView subtitleView = new SubtitleView(activity, null);
        ((ViewGroup) host.getView()).addView(subtitleView, 1080, 1920);
        subtitleView.previewSticker(sticker, false);
        idle();
        SubtitleEditFragment panel = SubtitleEditFragment.newInstance(sticker.getEditType());
        panel.setEditTarget(subtitleView.getChildView(sticker.getIndex()), sticker, subtitleView);
        panel.attachTo(host, R.id.flContainer);
        idle();

        EditText input = panel.getView().findViewById(R.id.etInput);
        assertEquals(sticker.getText(), input.getText().toString());
        input.setText("Hello world");
        idle();
        assertEquals("Hello world", sticker.getText());
        ViewGroup preview = (ViewGroup) ((ViewGroup) panel.getView().findViewById(R.id.rlView)).getChildAt(1);
        assertEquals("Hello world", ((TextView) preview.getChildAt(1)).getText().toString());

        panel.getView().findViewById(R.id.tvConfirm).performClick();
        idle();
        assertFalse(panel.isAdded());
        assertSame(sticker, StickerController.getInstance().getSticker(sticker.getIndex()));
        assertTrue(sticker.getText().startsWith("Hello"));
    }
}
