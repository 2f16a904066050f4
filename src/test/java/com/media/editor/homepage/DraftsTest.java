package com.media.editor.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music_new.MusicSelectFragmentTest;
import com.media.editor.material.fragment.OutlineFragment;
import com.media.editor.material.fragment.SubtitleEditFragment;
import com.media.editor.material.audio.record.RecordFragmentTest;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.CoverPathUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.frameslide.NewFrameSlideView;

import engine.standin.Mp4Writer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A saved draft is listed on the drafts page opened from the home, renamed and copied from its row's menu, and opened in the editor by a tap on its row. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** Each test counts its own drafts: those that an earlier test left are gone. */
    @Before
    public void noDrafts() {
        File[] left = new File(ProjectListManager.getInstance().getProjectDir()).listFiles();
        for (File f : left == null ? new File[0] : left) {
            f.delete();
        }
    }

    /** The home's drafts entry tapped: the drafts page, once its list shows the given number of rows. */
    static ProjectDraftFragment openDrafts(MainActivity main, int rows) throws Exception {
        AppStart.home(main).getView().findViewById(R.id.project_container).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof ProjectDraftFragment
                && list((ProjectDraftFragment) main.getTopFragment()) != null
                && list((ProjectDraftFragment) main.getTopFragment()).getChildCount() == rows));
        return (ProjectDraftFragment) main.getTopFragment();
    }

    static RecyclerView list(ProjectDraftFragment drafts) {
        View page = drafts.pagerAdapter == null ? null : drafts.pagerAdapter.getItem(0).getView();
        return page == null ? null : page.findViewById(R.id.project_rv);
    }

    /** Back, as often as the editor takes it (the first closes an open pop): the editor is left, which keeps the project as a draft. */
    static void leaveEditor(MainActivity main) throws Exception {
        assertTrue(AppStart.idleUntil(() -> {
            if (main.getTopFragment() instanceof EditFragment) {
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return false;
            }
            return true;
        }));
    }

    @Test
    public void draftIsListedRenamedAndCopied() throws Exception {
        File dir = new File(ProjectListManager.getInstance().getProjectDir());
        dir.mkdirs();
        File draft = new File(dir, "1700000000000.txt");
        try (FileWriter w = new FileWriter(draft)) {
            w.write("{\"materialType\":0,\"projectName\":\"Trip\",\"clipsCount\":2}");
        }
        MainActivity main = AppStart.launch(null);
        ProjectDraftFragment drafts = openDrafts(main, 1);
        assertEquals("Videos 1", drafts.tabTitles.get(0));
        RecyclerView rows = list(drafts);

        // the row's menu, Rename, the new name and the tick
        rows.getChildAt(0).findViewById(R.id.iv_project_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_1).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text)).setText("Holiday");
        rename.findViewById(R.id.sure_btn).performClick();
        assertTrue(AppStart.idleUntil(() -> "Holiday".equals(ProjectListManager.getInstance().getItems(false).get(0).name)));
        assertEquals(1, ProjectListManager.getInstance().getItems(false).size());
        assertTrue(new String(Files.readAllBytes(draft.toPath())).contains("\"projectName\":\"Holiday\""));

        // the row's menu, Duplicate: the copy comes first in the list, under a name of its own
        rows.getChildAt(0).findViewById(R.id.iv_project_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_2).performClick();
        assertTrue(AppStart.idleUntil(() -> rows.getChildCount() == 2));
        assertEquals("Videos 2", drafts.tabTitles.get(0));
        MyProjectItem copy = ProjectListManager.getInstance().getItems(false).get(0);
        assertEquals(new File(ProjectListManager.getInstance().getTemplateDir(), "1700000000000@cme2.txt"), copy.file);
        assertEquals("Holiday" + main.getString(R.string.transcript_project) + "1", copy.name);
        assertEquals("Holiday", ProjectListManager.getInstance().getItems(false).get(1).name);
        // the other test of this class counts the drafts
        draft.delete();
        copy.file.delete();
        ProjectListManager.getInstance().load();
    }

    /** A draft that the editor saved opens again from the drafts page with its clip when its row is tapped. */
    @Test
    public void tappedDraftOpensInEditor() throws Exception {
        EditorSetup.reset();
        String clip = EditorSetup.video(tmp.getRoot(), "d.mp4", 20);
        AlbumPickerTest.Media.rows.clear();
        AlbumPickerTest.Media.rows.add(new Object[]{1, clip, "video/mp4", new File(clip).length(),
                System.currentTimeMillis() / 1000, 20000L, 320, 240, 3, "20", "Trips"});
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        MainActivity main = AppStart.launch(null);

        // the home's video tool, the album's video ticked and Next
        AppStart.home(main).getView().findViewById(R.id.layout_video).performClick();
        ViewGroup[] grid = new ViewGroup[1];
        assertTrue(AppStart.idleUntil(() -> {
            if (!(main.getTopFragment() instanceof SelectFragment) || !main.getTopFragment().isAdded()) {
                return false;
            }
            for (Fragment tab : main.getTopFragment().getChildFragmentManager().getFragments()) {
                if (tab instanceof StockAlbumFragment && tab.getView() != null) {
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 2; // and the footer
        }));
        grid[0].getChildAt(0).performClick();
        main.getTopFragment().getView().findViewById(R.id.bottom_panel_bar_action).performClick();
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof EditFragment && main.getTopFragment().getView() != null));
        EditFragment editor = (EditFragment) main.getTopFragment();
        EditorSetup.layout(editor);
        String draft = FlowLogToFile.getInstance().getProjectPath();

        // the clip tapped on the track, the bar's Speed, the 10 s preset and the tick: the edit writes the project
        tapFirstClip(editor);
        RecyclerView bar = editor.getView().findViewById(R.id.rvMainBar);
        PanelHost.tapItem(bar, editor.getString(R.string.speed));
        EditorSetup.idle();
        SpeedFragment panel = null;
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            panel = f instanceof SpeedFragment ? (SpeedFragment) f : panel;
        }
        assertNotNull(panel);
        panel.getView().findViewById(R.id.ll_time_speed_10s).performClick();
        EditorSetup.idle();
        panel.getView().findViewById(R.id.edit_ivConfirm).performClick();
        assertTrue(AppStart.idleUntil(() -> new File(draft).exists()));

        // Back leaves the editor (the first closes the clip's pop), which keeps the project as a draft
        leaveEditor(main);

        // the next start, with a fresh editor: the drafts page lists the saved draft, and tapping its row opens it
        EditorSetup.reset();
        MainActivity next = AppStart.launch(null);
        ProjectDraftFragment drafts = openDrafts(next, 1);
        assertEquals(new File(draft).getAbsolutePath(), ProjectListManager.getInstance().getItems(false).get(0).file.getAbsolutePath());
        list(drafts).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() instanceof EditFragment));
        List<MediaData> clips = EditorController.getInstance().getClipList();
        assertEquals(1, clips.size());
        assertEquals(clip, clips.get(0).path);
        assertEquals(2.0, clips.get(0).dbSpeed, 0.001);

        // Back: the drafts page lists the draft once, in the file that the editor wrote it to anew
        leaveEditor(next);
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() == drafts));
        assertEquals(1, list(drafts).getChildCount());
        assertEquals("Videos 1", drafts.tabTitles.get(0));
        assertTrue(ProjectListManager.getInstance().getItems(false).get(0).file.exists());
    }

    /** A draft with a typed text and a song on its clips, left by Back, opens from the drafts page with both at their times. */
    @Test
    public void draftKeepsTextAndMusic() throws Exception {
        File recordings = new File(Environment.getExternalStorageDirectory(), "Recordings");
        recordings.mkdirs();
        new Mp4Writer().track("soun", 0, 0, 2_000, 40, new byte[]{7}).write(new File(recordings, "song.m4a").getPath());
        MainActivity main = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3, 2);

        // the bar's "Text", the pop's "Text", the typed words and the tick
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), main.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), main.getString(R.string.text));
        assertTrue(AppStart.idleUntil(() -> editor.currentSticker instanceof SubtitleSticker && main.findViewById(R.id.etInput) != null));
        ((EditText) main.findViewById(R.id.etInput)).setText("Hi there");
        AppStart.idle(500);
        main.findViewById(R.id.tvConfirm).performClick();
        AppStart.idle(1000);

        // the bar's "Audio", the pop's music, the panel's "Local" tab and the phone's song's "Use"
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), main.getString(R.string.voice));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), main.getString(R.string.fragment_music_select2));
        assertTrue(AppStart.idleUntil(() -> main.findViewById(R.id.local_music_tv) != null && main.findViewById(R.id.local_music_tv).isShown()));
        main.findViewById(R.id.local_music_tv).performClick();
        assertTrue(AppStart.idleUntil(() -> main.findViewById(R.id.music_local_ry) != null
                && ((RecyclerView) main.findViewById(R.id.music_local_ry)).getChildCount() > 1));
        ((RecyclerView) main.findViewById(R.id.music_local_ry)).getChildAt(1).findViewById(R.id.music_use).performClick();
        assertTrue(AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean song = StickerAudioManager.getInstance().getAudioList().get(0);
        SubtitleSticker text = null;
        for (BaseSticker s : StickerController.getInstance().getStickerMap().values()) {
            text = s instanceof SubtitleSticker ? (SubtitleSticker) s : text;
        }
        long[] times = {song.getStartTime(), song.getEndTime(), text.getStartTime(), text.getEndTime()};

        // Back until the editor is left, which keeps the project as a draft
        leaveEditor(main);

        // the next start: the draft's row opens it with its two clips, its text and its song at their times
        EditorSetup.reset();
        MainActivity next = AppStart.launch(null);
        ProjectDraftFragment drafts = openDrafts(next, 1);
        list(drafts).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() instanceof EditFragment && next.getTopFragment().getView() != null));
        EditorSetup.layout((EditFragment) next.getTopFragment());
        assertEquals(2, EditorController.getInstance().getClipList().size());
        assertEquals(1, StickerAudioManager.getInstance().getAudioList().size());
        BaseAudioBean back = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals(song.getFilePath(), back.getFilePath());
        assertEquals(times[0], back.getStartTime());
        assertEquals(times[1], back.getEndTime());
        SubtitleSticker typed = null;
        for (BaseSticker s : StickerController.getInstance().getStickerMap().values()) {
            typed = s instanceof SubtitleSticker ? (SubtitleSticker) s : typed;
        }
        assertEquals("Hi there", typed.getText());
        assertEquals(times[2], typed.getStartTime());
        assertEquals(times[3], typed.getEndTime());
    }

    /** A typed text given a background at about four fifths of its Transparency slider, left by Back, opens from the drafts page with that opacity. */
    @Test
    public void draftKeepsTextBackgroundOpacity() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3);

        // the bar's "Text", the pop's "Text", the panel's background tab, its third colour, the slider and Done
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), main.getString(R.string.subtitle));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), main.getString(R.string.text));
        assertTrue(AppStart.idleUntil(() -> textPanel(editor) != null));
        SubtitleEditFragment panel = textPanel(editor);
        PanelHost.tap(panel.getView().findViewById(R.id.rvMainBar), main.getString(R.string.background));
        assertTrue(AppStart.idleUntil(() -> background(panel) != null
                && ((RecyclerView) background(panel).findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(3) != null));
        View outline = background(panel);
        ((RecyclerView) outline.findViewById(R.id.rvColor)).findViewHolderForAdapterPosition(3).itemView.performClick();
        AppStart.idle(500);
        SeekBar alpha = outline.findViewById(R.id.seekBarAlpha).findViewById(R.id.seekBar);
        float x = alpha.getPaddingLeft() + (alpha.getWidth() - alpha.getPaddingLeft() - alpha.getPaddingRight()) * 0.8f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, alpha.getHeight() / 2f, 0);
            alpha.dispatchTouchEvent(event);
            event.recycle();
        }
        float opacity = alpha.getProgress() / 100f;
        assertTrue(opacity > 0.5f && opacity < 1f);
        outline.findViewById(R.id.edit_ivConfirm).performClick();
        AppStart.idle(500);
        ((EditText) main.findViewById(R.id.etInput)).setText("Hi there");
        AppStart.idle(500);
        main.findViewById(R.id.tvConfirm).performClick();
        AppStart.idle(1000);
        leaveEditor(main);

        // the next start: the draft's row opens it with the text on its background at that opacity
        EditorSetup.reset();
        MainActivity next = AppStart.launch(null);
        list(openDrafts(next, 1)).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() instanceof EditFragment && next.getTopFragment().getView() != null));
        SubtitleSticker typed = null;
        for (BaseSticker s : StickerController.getInstance().getStickerMap().values()) {
            typed = s instanceof SubtitleSticker ? (SubtitleSticker) s : typed;
        }
        assertEquals("Hi there", typed.getText());
        assertEquals("#FF3B68", typed.backgroundColor);
        assertEquals(opacity, typed.backgroundAlpha, 0.001f);
    }

    /** The text panel's background tab once it has its view. */
    private static View background(SubtitleEditFragment panel) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof OutlineFragment && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The editor's text panel once it has its view. */
    private static SubtitleEditFragment textPanel(EditFragment editor) {
        for (Fragment f : editor.getChildFragmentManager().getFragments()) {
            if (f instanceof SubtitleEditFragment && f.getView() != null) {
                return (SubtitleEditFragment) f;
            }
        }
        return null;
    }

    /** A sound effect, then a voice-over, each one undo step; left by Back, the draft opens with both at their times. */
    @Test
    public void draftKeepsSoundEffectAndVoiceOver() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3, 2);
        touchPage(editor);
        MusicSelectFragmentTest.useSoundEffect(main, editor);
        assertTrue(AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        String sound = audio().get(0);
        touchPage(editor);
        RecordFragmentTest.recordVoiceOver(main, editor);
        assertTrue(AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 2));
        ShadowAudioRecord.clearSource();
        List<String> both = audio();

        // the timeline's undo takes back the voice-over alone, its redo brings it back
        editor.getFragment_FrameSlide().getView().findViewById(R.id.btn_undo).performClick();
        EditorSetup.idle();
        assertEquals(Arrays.asList(sound), audio());
        editor.getFragment_FrameSlide().getView().findViewById(R.id.btn_redo).performClick();
        EditorSetup.idle();
        assertEquals(both, audio());
        leaveEditor(main);

        // the next start: the draft's row opens it with the sound effect and the voice-over at their times
        EditorSetup.reset();
        MainActivity next = AppStart.launch(null);
        list(openDrafts(next, 1)).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() instanceof EditFragment && next.getTopFragment().getView() != null));
        assertEquals(both, audio());
    }

    /** The first video split at 1 s on the timeline, then undo: left by Back, the draft opens with the two videos whole, as the editor showed them. */
    @Test
    public void draftKeepsTheUndoneStep() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        EditFragment editor = EditorSetup.open(main, tmp.getRoot(), 3, 2);
        touchPage(editor);
        tapFirstClip(editor);
        editor.getFragment_FrameSlide().scrollToTime(1000);
        EditorSetup.idle();
        editor.getFragment_FrameSlide().getView().findViewById(R.id.split).performClick();
        // undo takes back the split once the editor has recorded it
        assertTrue(AppStart.idleUntil(() -> EditorController.getInstance().getClipList().size() == 3 && EditorController.getInstance().isCanUndo()));
        EditorSetup.idle();
        editor.getFragment_FrameSlide().getView().findViewById(R.id.btn_undo).performClick();
        EditorSetup.idle();
        List<String> shown = clips();
        assertEquals(2, shown.size());
        leaveEditor(main);

        EditorSetup.reset();
        MainActivity next = AppStart.launch(null);
        list(openDrafts(next, 1)).getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> next.getTopFragment() instanceof EditFragment && next.getTopFragment().getView() != null));
        assertEquals(shown, clips());
    }

    /** The editor's clips: each one's file and its part of it. */
    private static List<String> clips() {
        List<String> clips = new ArrayList<>();
        for (MediaData clip : EditorController.getInstance().getClipList()) {
            clips.add(clip.path + " " + clip.beginTime + "-" + clip.endTime);
        }
        return clips;
    }

    /** The finger coming down on the editor's page, where each step that undo takes back begins. */
    private static void touchPage(EditFragment editor) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, 10f, 10f, 0);
            editor.getView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The editor's audio track: each audio's file and times, in order. */
    private static List<String> audio() {
        List<String> audio = new ArrayList<>();
        for (BaseAudioBean bean : StickerAudioManager.getInstance().getAudioList()) {
            audio.add(bean.getFilePath() + " " + bean.getStartTime() + "-" + bean.getEndTime());
        }
        return audio;
    }

    /** Two projects left in the editor are two drafts on the drafts page, each with a cover of its own. */
    @Test
    public void eachDraftHasItsOwnCover() throws Exception {
        MainActivity main = (MainActivity) EditorSetup.start();
        for (int seconds = 2; seconds <= 3; seconds++) {
            EditorSetup.open(main, tmp.newFolder(), seconds);
            // Back once the editor has kept the new project as a draft (its cover's task writes it from a worker thread)
            assertTrue(AppStart.idleUntil(() -> FlowLogToFile.getInstance().hasFile()));
            leaveEditor(main);
        }
        // both drafts and their covers written on disk before the app starts again and lists them
        File dir = new File(ProjectListManager.getInstance().getProjectDir());
        File covers = new File(CoverPathUtil.getCoverPath(main, 3));
        assertTrue(AppStart.idleUntil(() -> dir.listFiles(f -> f.getName().endsWith(".txt") && f.length() > 0).length == 2
                && covers.listFiles(f -> f.length() > 0) != null && covers.listFiles(f -> f.length() > 0).length == 2));
        EditorSetup.reset();
        openDrafts(AppStart.launch(null), 2);
        List<MyProjectItem> drafts = ProjectListManager.getInstance().getItems(false);
        assertNotEquals(drafts.get(0).thumb, drafts.get(1).thumb);
        for (MyProjectItem draft : drafts) {
            assertTrue(new File(draft.thumb).length() > 0);
        }
    }

    /** A tap on the middle of the track's first clip. */
    private static void tapFirstClip(EditFragment editor) {
        NewFrameSlideView track = editor.getFragment_FrameSlide().getFrameSlide();
        Rect first = track.getDataController().getSegmentRect(0, track.slideTop);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, first.exactCenterX(), first.exactCenterY(), 0);
            track.dispatchTouchEvent(event);
            event.recycle();
        }
        EditorSetup.idle();
    }
}
