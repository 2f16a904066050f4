package com.media.editor.material.audio.music_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.AppStart;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.effect.StockAlbumFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.pop.EditPopManager;
import com.media.editor.selectResoure.AlbumPickerTest;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.view.frameslide.NewMusicBgSlideView;

import engine.standin.MediaProbe;
import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * In the editor, the bottom bar's "Audio" opens the music pop; its "Local" opens the music panel on the
 * backend's categories, whose songs are downloaded and put on the timeline by their "Use"; the panel's "Local" tab
 * lists the songs of the phone, put on the timeline the same way. The export plays each over its time on the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicSelectFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    private static MusicSelectFragment panel(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicSelectFragment && f.getView() != null) {
                return (MusicSelectFragment) f;
            }
        }
        return null;
    }

    /**
     * On a phone's screen: the placed song's pop closed by its back arrow, the editor at rest shows the
     * song's band whole with its name on the timeline (VolumeSlowEditFragmentTest selects a song there by a finger).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onlineSongReachesTheTimeline() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        MusicSelectFragment panel = openMusicPanel(activity, editor);
        // the panel opens on the online categories: the "Bright" card opens its list of songs
        assertTrue("no categories", AppStart.idleUntil(() -> categories(panel).getChildCount() > 0));
        PanelHost.tap(categories(panel), "Bright");
        assertTrue("no online songs", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.music_net_ry) != null
                && names(panel.getView().findViewById(R.id.music_net_ry)).equals(Arrays.asList("Morning", "Night walk"))));
        RecyclerView songs = panel.getView().findViewById(R.id.music_net_ry);
        // a tap on the song downloads it from the backend and plays it (the phone's player reads the file's length); its "Use" places it at the play head
        File song = new File(MusicManager.getInstance().getMusicDir(activity), "5011.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) MediaProbe.probe(song.getPath()).durationMs, 0));
        songs.getChildAt(0).findViewById(R.id.music_content).performClick(); // "Morning", the first row
        assertTrue("not downloaded", AppStart.idleUntil(() -> downloaded(activity, song.getName())));
        assertTrue("still loading", AppStart.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        songs.getChildAt(0).findViewById(R.id.music_use).performClick();
        assertTrue("no online music", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean music = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals("Morning", music.getTitle());
        assertEquals(0, music.getStartTime());
        assertEquals(3000, music.getEndTime()); // morning.wav: 3 s
        // the song's pop opens on it; a finger on the pop's back arrow leaves the editor at rest
        String voiceChanger = activity.getString(R.string.change_voice);
        assertTrue("no song pop", AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() != null
                && PanelHost.find(PanelHost.topPop(), voiceChanger) != null));
        EditorSetup.finger(((View) PanelHost.topPop().getParent()).findViewById(R.id.ivPopBack));
        assertTrue("pop still open", AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() == null));
        EditorSetup.idle(); // the band's slide back ends
        // at rest the song's band, as the timeline draws it with the song's name, lies whole in the timeline's window
        ViewGroup area = editor.getView().findViewById(R.id.slide_area);
        NewMusicBgSlideView track = null;
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof NewMusicBgSlideView) {
                track = (NewMusicBgSlideView) area.getChildAt(i);
            }
        }
        Rect window = new Rect();
        area.getGlobalVisibleRect(window);
        RectF band = drawnBand(track, music.getTitle(), new ArrayList<>());
        assertTrue("band " + band + " outside the timeline's window " + window, new RectF(window).contains(band));
        assertPlays(export(), music, " speed=1.0");
    }

    /** The panel's "Sound effects" tab: a tapped effect shows its "Use", which puts it on the timeline. */
    @Test
    public void soundEffectReachesTheTimeline() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        useSoundEffect(activity, editor);
        assertTrue("no sound effect", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean sound = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals(0, sound.getStartTime());
        assertEquals(400, sound.getEndTime()); // pop.wav: 3200 samples at 8 kHz
        assertPlays(export(), sound, " speed=1.0");
    }

    /** On a phone's screen, a finger on the panel's "Local" tab (above the online tab's categories) opens the local page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void fingerOnTheLocalTabOpensTheLocalPage() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        MusicSelectFragment panel = openMusicPanel(activity, editor);
        assertTrue("no categories", AppStart.idleUntil(() -> categories(panel).getChildCount() > 0));
        EditorSetup.finger(panel.getView().findViewById(R.id.local_music_tv));
        assertTrue("no local page", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.music_local_ry) != null));
        assertTrue(panel.getView().findViewById(R.id.extract_rl_layout).isShown()); // its "Extract" row (no songs on the phone)
    }

    /** The music panel's "Sound effects" tab, the "Pop" effect tapped and its "Use". */
    public static void useSoundEffect(Activity activity, EditFragment editor) throws Exception {
        MusicSelectFragment panel = openMusicPanel(activity, editor);
        panel.getView().findViewById(R.id.audio_tv).performClick();
        // the first page of effects (under the tabs' list)
        Supplier<RecyclerView> sounds = () -> panel.getView().findViewById(R.id.sound_vp) == null ? null
                : panel.getView().findViewById(R.id.sound_vp).findViewById(R.id.sound_rv);
        assertTrue("no sound effects", AppStart.idleUntil(() -> sounds.get() != null && sounds.get().getChildCount() > 0));
        PanelHost.tap(sounds.get(), "Pop"); // downloads and plays it, and shows its "Use"
        assertTrue("not downloaded", AppStart.idleUntil(() -> downloaded(activity, "Pop.mp3")));
        assertTrue("no use", sounds.get().getChildAt(0).findViewById(R.id.audio_use).isShown());
        sounds.get().getChildAt(0).findViewById(R.id.audio_use).performClick();
    }

    /** The online tab's list of categories. */
    private static RecyclerView categories(MusicSelectFragment panel) {
        return panel.getView().findViewById(R.id.new_music_recycler);
    }

    /** The song names that a list of songs shows, in its order. */
    private static List<String> names(RecyclerView songs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < songs.getChildCount(); i++) {
            TextView name = songs.getChildAt(i).findViewById(R.id.music_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The online tab's search: "night" lists the backend's matching song on the search page, over the panel. */
    @Test
    public void searchListsTheMatchingSongs() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        MusicSelectFragment panel = openMusicPanel(activity, editor);
        assertTrue("no categories", AppStart.idleUntil(() -> categories(panel).getChildCount() > 0));
        panel.getView().findViewById(R.id.frame_layout).findViewById(R.id.search_img).performClick();
        assertTrue("no search page", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.search_edit) != null));
        EditText words = panel.getView().findViewById(R.id.search_edit);
        words.setText("night");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        RecyclerView found = panel.getView().findViewById(R.id.music_search_ry);
        assertTrue("nothing found", AppStart.idleUntil(() -> !names(found).isEmpty()));
        assertEquals(Arrays.asList("Night walk"), names(found));
        assertTrue("search page hidden", found.isShown());
    }

    /** The music pop's "Extract" from the editor's bar, with the clip alone in the album: the picker's grid once it lists it. */
    private RecyclerView openExtract(String clip) throws Exception {
        AlbumPickerTest.Media.rows.clear();
        AlbumPickerTest.Media.rows.add(new Object[]{1, clip, "video/mp4", new File(clip).length(), System.currentTimeMillis() / 1000,
                4000L, 320, 240, 3, "20", "Trips"});
        Robolectric.setupContentProvider(AlbumPickerTest.Media.class, MediaStore.AUTHORITY);
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.voice));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.voice_extract));
        assertTrue("no picker", AppStart.idleUntil(() -> ((MainActivity) activity).getTopFragment() instanceof SelectFragment
                && ((MainActivity) activity).getTopFragment().isAdded()));
        SelectFragment picker = (SelectFragment) ((MainActivity) activity).getTopFragment();
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue("no album", AppStart.idleUntil(() -> {
            for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
                if (tab instanceof StockAlbumFragment && tab.getView() != null) {
                    grid[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return grid[0] != null && grid[0].getChildCount() == 2; // the video and the footer
        }));
        return grid[0];
    }

    /** The music pop's "Extract" opens the album; the ticked video's sound goes in as music at the play head, and the clips stay. */
    @Test
    public void extractedSoundIsMusicAtThePlayHead() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        String voiced = new File(tmp.getRoot(), "voiced.mp4").getPath();
        new Mp4Writer().track("vide", 320, 240, 4_000, 40, new byte[]{1}).track("soun", 0, 0, 4_000, 40, new byte[]{2}).write(voiced);
        RecyclerView grid = openExtract(voiced);
        SelectFragment picker = (SelectFragment) ((MainActivity) activity).getTopFragment();
        grid.getChildAt(0).performClick();
        picker.getView().findViewById(R.id.extract_btn).performClick();
        assertTrue("no music added", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean music = StickerAudioManager.getInstance().getAudioList().get(0);
        assertTrue(music.getFilePath().endsWith("voiced.m4a"));
        assertEquals(0, music.getType());
        assertEquals(0, music.getStartTime());
        assertEquals(1978, music.getEndTime()); // the sound from 2 s on: 86 AAC frames of 23 ms
        List<MediaData> clips = EditorSetup.editor().getClipList();
        assertEquals(2, clips.size());
        assertTrue(clips.get(0).path.endsWith("clip0.mp4"));
        assertPlays(export(), music, " speed=1.0");
    }

    /** "Extract" on a video without sound: ffmpeg fails, the picker shows its failure toast and closes its wait, and no music is added. */
    @Test
    public void extractFromASilentVideoFails() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        String silent = EditorSetup.video(tmp.getRoot(), "silent.mp4", 4);
        RecyclerView grid = openExtract(silent);
        SelectFragment picker = (SelectFragment) ((MainActivity) activity).getTopFragment();
        ShadowToast.reset();
        grid.getChildAt(0).performClick();
        picker.getView().findViewById(R.id.extract_btn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        String failed = activity.getString(R.string.video_extract_fail_retry);
        assertTrue("no failure shown", AppStart.idleUntil(() -> ShadowToast.getLatestToast() != null
                && failed.contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText())));
        assertFalse(wait.isShowing());
        assertEquals(0, StickerAudioManager.getInstance().getAudioList().size());
        assertTrue(((MainActivity) activity).getTopFragment() == picker);
    }

    /** The selected song's pop "Voice changer" opens InflexionFragment; a voice picked there changes the song's pitch, in the export too. */
    @Test
    public void voiceChangerSetsTheSongsPitch() throws Exception {
        BaseAudioBean music = localSong();
        assertTrue(music.getFilePath().endsWith("song.m4a"));
        assertEquals(0, music.getStartTime());
        assertEquals(2000, music.getEndTime());
        assertEquals(1f, music.getPitchshift(), 0f);
        assertTrue(AppStart.idleUntil(() -> EditPopManager.getInstance().peekTop() != null));
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.change_voice));
        assertTrue("no voice changer", AppStart.idleUntil(() -> activity.findViewById(R.id.rvBar) != null));
        RecyclerView voices = activity.findViewById(R.id.rvBar);
        voices.getChildAt(2).performClick(); // a preset voice
        assertTrue("no pitch", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().get(0).getPitchshift() != 1f));
        float pitch = StickerAudioManager.getInstance().getAudioList().get(0).getPitchshift();
        assertPlays(export(), music, " speed=1.0 filter=soundtouch{pitch=" + pitch + "}");
    }

    private Activity activity;
    private EditFragment editor;

    /** The song's band where the timeline draws it, on the screen, with the song's name drawn in it; the texts that it draws go to the list. */
    private static RectF drawnBand(NewMusicBgSlideView track, String name, List<String> texts) {
        RectF band = new RectF();
        float[] nameAt = {Float.NaN};
        track.draw(new Canvas(Bitmap.createBitmap(track.getWidth(), track.getHeight(), Bitmap.Config.ARGB_8888)) {
            final RectF clip = new RectF();

            @Override
            public boolean clipPath(Path path) {
                path.computeBounds(clip, true); // an item's band
                return super.clipPath(path);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                if (text.equals(name)) {
                    band.set(clip);
                    nameAt[0] = y;
                }
                super.drawText(text, x, y, paint);
            }
        });
        assertTrue(name + " not drawn in its band: " + texts, band.height() > 0 && band.top < nameAt[0] && nameAt[0] <= band.bottom);
        int[] at = new int[2];
        track.getLocationOnScreen(at);
        band.offset(at[0], at[1]);
        return band;
    }

    /** The export as a person starts it (Next, then the first quality row): the composed file's frames. */
    private List<String> export() throws Exception {
        editor.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(500);
        EditorSetup.layout(editor);
        ((RecyclerView) editor.getView().findViewById(R.id.quality_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppStart.exportedFrames((MainActivity) activity);
    }

    /** The exported frames over the audio's time on the timeline play its file from the start, a source frame each with the speed and filters given; no other frame plays it. */
    private static void assertPlays(List<String> frames, BaseAudioBean audio, String with) {
        for (int f = 0; f < frames.size(); f++) {
            boolean placed = f >= audio.getStartTime() / 40 && f < audio.getEndTime() / 40;
            assertEquals(frames.get(f), placed, frames.get(f).contains(audio.getFilePath() + " src=" + (f - audio.getStartTime() / 40) + with));
            assertEquals(frames.get(f), placed, frames.get(f).contains(audio.getFilePath()));
        }
    }

    /** The downloaded file, once FileDownloader's service (in the app's process, which Robolectric leaves unstarted) has run. */
    private static boolean downloaded(Activity activity, String name) {
        // its messages reach the main looper one at a time: a batch left on an earlier test's emptied looper holds back the rest
        FileDownloader.setGlobalPost2UIInterval(0);
        AppStart.runStartedDownloadService(activity.getApplication());
        return new File(MusicManager.getInstance().getMusicDir(activity), name).length() > 0;
    }

    /** The phone holds a song (a recording in its Recordings folder); the music panel puts it on the timeline. */
    private BaseAudioBean localSong() throws Exception {
        File recordings = new File(Environment.getExternalStorageDirectory(), "Recordings");
        recordings.mkdirs();
        new Mp4Writer().track("soun", 0, 0, 2_000, 40, new byte[]{7}).write(new File(recordings, "song.m4a").getPath());
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);

        MusicSelectFragment panel = openMusicPanel(activity, editor);
        panel.getView().findViewById(R.id.local_music_tv).performClick();
        assertTrue("no local songs", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.music_local_ry) != null));
        RecyclerView songs = panel.getView().findViewById(R.id.music_local_ry);
        songs.getChildAt(1).findViewById(R.id.music_use).performClick(); // the first and last items are spacers
        assertTrue("no music added", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        return StickerAudioManager.getInstance().getAudioList().get(0);
    }

    /** The bottom bar's "Audio", then the music pop's "Local": the music panel, on its online tab. */
    private static MusicSelectFragment openMusicPanel(Activity activity, EditFragment editor) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the files that the panel's taps download (a tap may start one at once)
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.voice));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.fragment_music_select2));
        AppStart.idle(500);
        assertTrue("no music panel", AppStart.idleUntil(() -> panel(activity) != null && panel(activity).isVisible()));
        return panel(activity);
    }
}
