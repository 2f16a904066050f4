package com.media.editor.material.audio.music_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.AppStart;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.PanelHost;
import com.media.editor.material.StickerAudioManager;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * J40: in the editor, the bottom bar's "Audio" opens the music pop; its "Local" opens the music panel on the songs
 * of the phone, whose "Use" puts the song on the timeline; its "Music" tab lists the backend's categories, whose
 * songs are downloaded and put on the timeline the same way. The export plays each over its time on the timeline.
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

    @Test
    public void localSongReachesTheTimeline() throws Exception {
        BaseAudioBean music = localSong();
        assertTrue(music.getFilePath().endsWith("song.m4a"));
        assertEquals(0, music.getStartTime());
        assertEquals(2000, music.getEndTime());
        assertPlays(export(), music, " speed=1.0");
    }

    @Test
    public void onlineSongReachesTheTimeline() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        MusicSelectFragment panel = openMusicPanel(activity, editor);
        assertTrue("no local songs", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.music_local_ry) != null));
        panel.getView().findViewById(R.id.net_music_tv).performClick();
        // the online categories: the "Bright" card opens its list of songs
        assertTrue("no categories", AppStart.idleUntil(() -> item(panel.getView(), "Bright") != null));
        item(panel.getView(), "Bright").performClick();
        assertTrue("no online songs", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.music_net_ry) != null
                && item(panel.getView().findViewById(R.id.music_net_ry), "Morning") != null));
        // a tap on the song downloads it from the backend and plays it (the phone's player reads the file's length); its "Use" places it at the play head
        File song = new File(com.media.editor.material.audio.music.MusicManager.getInstance().getMusicDir(activity), "5011.mp3");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) engine.standin.MediaProbe.probe(song.getPath()).durationMs, 0));
        item(panel.getView().findViewById(R.id.music_net_ry), "Morning").findViewById(R.id.music_content).performClick();
        assertTrue("not downloaded", AppStart.idleUntil(() -> downloaded(activity, song.getName())));
        assertTrue("still loading", AppStart.idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        item(panel.getView().findViewById(R.id.music_net_ry), "Morning").findViewById(R.id.music_use).performClick();
        assertTrue("no online music", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean music = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals("Morning", music.getTitle());
        assertEquals(0, music.getStartTime());
        assertEquals(3000, music.getEndTime()); // morning.wav: 3 s
        assertPlays(export(), music, " speed=1.0");
    }

    /** The panel's "Sound effects" tab: a tapped effect shows its "Use", which puts it on the timeline. */
    @Test
    public void soundEffectReachesTheTimeline() throws Exception {
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);
        MusicSelectFragment panel = openMusicPanel(activity, editor);
        panel.getView().findViewById(R.id.audio_tv).performClick();
        assertTrue("no sound effects", AppStart.idleUntil(() -> item(panel.getView(), "Pop") != null));
        item(panel.getView(), "Pop").performClick(); // downloads and plays it, and shows its "Use"
        assertTrue("not downloaded", AppStart.idleUntil(() -> downloaded(activity, "Pop.mp3")));
        assertTrue("no use", item(panel.getView(), "Pop").findViewById(R.id.audio_use).isShown());
        item(panel.getView(), "Pop").findViewById(R.id.audio_use).performClick();
        assertTrue("no sound effect", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        BaseAudioBean sound = StickerAudioManager.getInstance().getAudioList().get(0);
        assertEquals(0, sound.getStartTime());
        assertEquals(400, sound.getEndTime()); // pop.wav: 3200 samples at 8 kHz
        assertPlays(export(), sound, " speed=1.0");
    }

    /** The list item (a child of a RecyclerView) that shows the given text. */
    private static android.view.View item(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            android.view.View v = view;
            while (v.getParent() instanceof android.view.View && !(v.getParent() instanceof RecyclerView)) {
                v = (android.view.View) v.getParent();
            }
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = item(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J42: the selected song's pop "Voice changer" opens InflexionFragment; a voice picked there changes the song's pitch, in the export too. */
    @Test
    public void voiceChangerSetsTheSongsPitch() throws Exception {
        BaseAudioBean music = localSong();
        assertEquals(1f, music.getPitchshift(), 0f);
        assertTrue(AppStart.idleUntil(() -> com.media.editor.pop.EditPopManager.getInstance().peekTop() != null));
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.change_voice));
        assertTrue("no voice changer", AppStart.idleUntil(() -> activity.findViewById(R.id.rvBar) != null));
        RecyclerView voices = activity.findViewById(R.id.rvBar);
        voices.getChildAt(2).performClick(); // a preset voice
        AppStart.idle(500);
        float pitch = StickerAudioManager.getInstance().getAudioList().get(0).getPitchshift();
        assertNotEquals(1f, pitch, 0f);
        assertPlays(export(), music, " speed=1.0 filter=soundtouch{pitch=" + pitch + "}");
    }

    private Activity activity;
    private EditFragment editor;

    /** The export as a person starts it (Next, then the first quality row): the composed file's frames. */
    private java.util.List<String> export() throws Exception {
        editor.getView().findViewById(R.id.abNext).performClick();
        AppStart.idle(500);
        EditorSetup.layout(editor);
        ((RecyclerView) editor.getView().findViewById(R.id.quality_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppStart.exportedFrames((com.media.editor.MainActivity) activity);
    }

    /** The exported frames over the audio's time on the timeline play its file from the start, a source frame each with the speed and filters given; no other frame plays it. */
    private static void assertPlays(java.util.List<String> frames, BaseAudioBean audio, String with) {
        for (int f = 0; f < frames.size(); f++) {
            boolean placed = f >= audio.getStartTime() / 40 && f < audio.getEndTime() / 40;
            assertEquals(frames.get(f), placed, frames.get(f).contains(audio.getFilePath() + " src=" + (f - audio.getStartTime() / 40) + with));
            assertEquals(frames.get(f), placed, frames.get(f).contains(audio.getFilePath()));
        }
    }

    /** The downloaded file, once FileDownloader's service (in the app's process, which Robolectric leaves unstarted) has run. */
    private static boolean downloaded(Activity activity, String name) {
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the file
        // its messages reach the main looper one at a time: a batch left on an earlier test's emptied looper holds back the rest
        com.liulishuo.filedownloader.FileDownloader.setGlobalPost2UIInterval(0);
        android.content.Intent service = org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        if (service != null) {
            org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        }
        return new File(com.media.editor.material.audio.music.MusicManager.getInstance().getMusicDir(activity), name).length() > 0;
    }

    /** The phone holds a song (a recording in its Recordings folder); the music panel puts it on the timeline. */
    private BaseAudioBean localSong() throws Exception {
        File recordings = new File(Environment.getExternalStorageDirectory(), "Recordings");
        recordings.mkdirs();
        new Mp4Writer().track("soun", 0, 0, 2_000, 40, new byte[]{7}).write(new File(recordings, "song.m4a").getPath());
        activity = EditorSetup.start();
        editor = EditorSetup.open(activity, tmp.getRoot(), 3, 2);

        MusicSelectFragment panel = openMusicPanel(activity, editor);
        assertTrue("no local songs", AppStart.idleUntil(() -> panel.getView().findViewById(R.id.music_local_ry) != null));
        RecyclerView songs = panel.getView().findViewById(R.id.music_local_ry);
        songs.getChildAt(1).findViewById(R.id.music_use).performClick(); // the first and last items are spacers
        assertTrue("no music added", AppStart.idleUntil(() -> StickerAudioManager.getInstance().getAudioList().size() == 1));
        return StickerAudioManager.getInstance().getAudioList().get(0);
    }

    /** The bottom bar's "Audio", then the music pop's "Local": the music panel. */
    private static MusicSelectFragment openMusicPanel(Activity activity, EditFragment editor) throws Exception {
        AppStart.idle(1000); // the bar takes one tap a second
        PanelHost.tap(editor.getView().findViewById(R.id.rvMainBar), activity.getString(R.string.voice));
        AppStart.idle(500);
        PanelHost.tap(PanelHost.topPop(), activity.getString(R.string.fragment_music_select2));
        AppStart.idle(500);
        assertTrue("no music panel", AppStart.idleUntil(() -> panel(activity) != null && panel(activity).isVisible()));
        return panel(activity);
    }
}
