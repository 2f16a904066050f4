package com.media.editor.xunfei.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.billing.GooglePlayManager;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.PanelHost;
import com.media.editor.quality.VoiceToWordsVipDialog;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.frameslide.NewFrameSlideView;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AI subtitles, in the editor as the program opens it with a video-only clip (2 s) and one with sound (5 s): the
 * bottom bar's "Text", then the text pop's "Auto subtitles" gives the video-only clip the "no voice" refusal; on the
 * second clip, tapped on the timeline, it opens the voice-to-subtitle panel; its create button is refused to a user
 * without VIP, and for a VIP sends the clip's sound to the backend, whose lines land on the timeline as subtitle
 * stickers of the clip, from the clip's start; "Auto subtitles" again opens the lines, and a line retyped in their
 * editor is the sticker's new text; the export carries each line over its time.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSubtitleTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void autoSubtitlesLandOnTheTimeline() throws Exception {
        Activity activity = EditorSetup.start();
        String voiced = new File(tmp.getRoot(), "voiced.mp4").getPath();
        new Mp4Writer().track("vide", 320, 240, 5_000, 40, new byte[]{1}).track("soun", 0, 0, 5_000, 40, new byte[]{2}).write(voiced);
        new SelectFragment().processSelectedMedia(new ArrayList<>(Arrays.asList(EditorSetup.bean(EditorSetup.video(tmp.getRoot(), "mute.mp4", 2)),
                EditorSetup.bean(voiced))), activity, null, false, null);
        EditorSetup.idle();
        EditFragment editor = EditFragment.getInstance();
        EditorSetup.layout(editor);
        MediaData clip = EditorSetup.editor().getClipList().get(1);

        // the video-only first clip, under the play head: "Auto subtitles" is refused
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        assertEquals(activity.getString(R.string.video_no_voice),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
        View panel = activity.findViewById(R.id.rlVoiceToSubtitle);
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(EditorSetup.editor().getClipList().get(0).mlstXunfeiSubtilteIds.isEmpty());

        // the voiced second clip, tapped on the timeline (past the selected first clip's end handle)
        NewFrameSlideView track = find(editor, FrameSlideFragment.class).frameSlideView;
        Rect second = track.getDataController().getSegmentRect(1, track.slideTop);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, second.left + 30, second.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(1000);
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // without VIP, create is refused; closing the refusal closes the panel
        panel.findViewById(R.id.btnCreate).performClick();
        AppStart.idle(500);
        VoiceToWordsVipDialog refusal = find(editor, VoiceToWordsVipDialog.class);
        refusal.getDialog().findViewById(R.id.ivClose).performClick();
        AppStart.idle(500);
        assertEquals(null, find(editor, VoiceToWordsVipDialog.class));
        assertEquals(View.GONE, panel.getVisibility());

        // a VIP's create: the backend's lines (one to 3 s) land on the timeline as the second clip's subtitles,
        // placed from the clip's own start
        GooglePlayManager.getInstance().postVipBuyInfo("{\"overdue\":0,\"pay_type\":2,\"expire_time\":1700000000}");
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        panel.findViewById(R.id.btnCreate).performClick();
        assertTrue(AppStart.idleUntil(() -> clip.mlstXunfeiSubtilteIds.size() == 2 && panel.getVisibility() == View.GONE));
        List<BaseSticker> lines = new ArrayList<>();
        for (int id : clip.mlstXunfeiSubtilteIds) {
            lines.add(StickerController.getInstance().getSticker(id));
        }
        assertEquals("Line 1 (0.0s-2.5s) 2000-4495, Line 2 (2.5s-5.0s) 4495-6991", describe(lines));
        assertEquals(clip.getId(), lines.get(1).mStrMediaId);

        // "Auto subtitles" again opens the clip's lines; their editor (Edit) retypes the second one, its OK and the
        // panel's confirm write it into that line's sticker
        AppStart.idle(1000); // the pop takes one tap a second
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        assertTrue(AppStart.idleUntil(() -> activity.findViewById(R.id.llEdit) != null));
        activity.findViewById(R.id.llEdit).performClick();
        assertTrue(AppStart.idleUntil(() -> activity.findViewById(R.id.list) != null
                && ((ListView) activity.findViewById(R.id.list)).getChildCount() == 2));
        ListView list = activity.findViewById(R.id.list);
        ((EditText) list.getChildAt(1).findViewById(R.id.text)).setText("Hello there");
        activity.findViewById(R.id.sure).performClick();
        assertTrue(AppStart.idleUntil(() -> activity.findViewById(R.id.list) == null));
        activity.findViewById(R.id.edit_ivConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> activity.findViewById(R.id.lrc_view) == null));
        assertEquals("Line 1 (0.0s-2.5s) 2000-4495, Hello there 4495-6991", describe(lines));

        // the export: none over the first clip, each line's picture over its own time
        List<String> frames = EditorSetup.export(editor, 0);
        String first = "/sticker/", ends = ".png ";
        assertFalse(frames.get(30), frames.get(30).contains(first));
        assertTrue(frames.get(80), frames.get(80).matches(".*" + first + "[^ ]*/" + lines.get(0).getIndex() + ends + ".*"));
        assertTrue(frames.get(130), frames.get(130).matches(".*" + first + "[^ ]*/" + lines.get(1).getIndex() + ends + ".*"));
    }

    /**
     * On a phone: fingers on the voice-to-subtitle box over the player's play bar. Create, for a user without
     * VIP, opens the refusal, whose close closes the box; opened again, its close button closes it, and nothing plays.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the box's buttons stand after its text, as wide as the text draws
    public void boxTakesFingersOverThePlayBar() throws Exception {
        Activity activity = EditorSetup.start();
        String voiced = new File(tmp.getRoot(), "voiced.mp4").getPath();
        new Mp4Writer().track("vide", 320, 240, 5_000, 40, new byte[]{1}).track("soun", 0, 0, 5_000, 40, new byte[]{2}).write(voiced);
        new SelectFragment().processSelectedMedia(new ArrayList<>(Arrays.asList(EditorSetup.bean(voiced))), activity, null, false, null);
        EditorSetup.idle();
        EditFragment editor = EditFragment.getInstance();
        EditorSetup.layout(editor);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        View panel = activity.findViewById(R.id.rlVoiceToSubtitle);
        assertEquals(View.VISIBLE, panel.getVisibility());

        View screen = activity.getWindow().getDecorView();
        tap(screen, panel.findViewById(R.id.btnCreate));
        VoiceToWordsVipDialog refusal = find(editor, VoiceToWordsVipDialog.class);
        refusal.getDialog().findViewById(R.id.ivClose).performClick();
        AppStart.idle(500);
        assertEquals(View.GONE, panel.getVisibility());

        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(screen, panel.findViewById(R.id.tvXfVoiceCancel));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_undo).getVisibility());
        assertFalse(PlayerLayoutControler.getInstance().isPlaying());
    }

    /**
     * AI subtitles on two voiced clips, for a VIP: once the first clip's lines have landed, the second clip, tapped on the
     * timeline, opens the panel again with its create button, and create lands that clip's lines too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the box's buttons stand after its text, as wide as the text draws
    public void secondClipGetsSubtitlesAfterTheFirst() throws Exception {
        Activity activity = EditorSetup.start();
        List<String> voiced = new ArrayList<>();
        for (String name : new String[]{"first.mp4", "second.mp4"}) {
            String path = new File(tmp.getRoot(), name).getPath();
            new Mp4Writer().track("vide", 320, 240, 5_000, 40, new byte[]{1}).track("soun", 0, 0, 5_000, 40, new byte[]{2}).write(path);
            voiced.add(path);
        }
        new SelectFragment().processSelectedMedia(new ArrayList<>(Arrays.asList(EditorSetup.bean(voiced.get(0)),
                EditorSetup.bean(voiced.get(1)))), activity, null, false, null);
        EditorSetup.idle();
        EditFragment editor = EditFragment.getInstance();
        EditorSetup.layout(editor);
        MediaData first = EditorSetup.editor().getClipList().get(0), second = EditorSetup.editor().getClipList().get(1);
        GooglePlayManager.getInstance().postVipBuyInfo("{\"overdue\":0,\"pay_type\":2,\"expire_time\":1700000000}");

        // the first clip, under the play head
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        View panel = activity.findViewById(R.id.rlVoiceToSubtitle);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View screen = activity.getWindow().getDecorView();
        tap(screen, panel.findViewById(R.id.btnCreate));
        assertTrue(AppStart.idleUntil(() -> first.mlstXunfeiSubtilteIds.size() == 2 && panel.getVisibility() == View.GONE));

        // the second clip, tapped on the timeline: its panel offers create again
        NewFrameSlideView track = find(editor, FrameSlideFragment.class).frameSlideView;
        Rect segment = track.getDataController().getSegmentRect(1, track.slideTop);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, segment.exactCenterX(), segment.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(1000);
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_subtitle));
        AppStart.idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btnCreate).getVisibility());
        tap(screen, panel.findViewById(R.id.btnCreate));
        assertTrue(AppStart.idleUntil(() -> second.mlstXunfeiSubtilteIds.size() == 2 && panel.getVisibility() == View.GONE));
        assertEquals(second.getId(), StickerController.getInstance().getSticker(second.mlstXunfeiSubtilteIds.get(0)).mStrMediaId);
        assertEquals(2, first.mlstXunfeiSubtilteIds.size());
    }

    /** A finger down and up at the view's centre on the screen. */
    private static void tap(View screen, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            screen.dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle(500);
    }

    private static String describe(List<BaseSticker> lines) {
        List<String> out = new ArrayList<>();
        for (BaseSticker line : lines) {
            out.add(line.getText() + " " + line.getStartTime() + "-" + line.getEndTime());
        }
        return String.join(", ", out);
    }

    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
