package com.media.editor.xunfei.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.effect.SelectFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.EditorSetup;
import com.media.editor.material.PanelHost;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import engine.standin.Mp4Writer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J21: a recorded voice-over goes through extraction and the backend's speech service, and comes
 * back as timed lines placed on the timeline at the clip's offset.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSubtitleTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** 44.1 kHz stereo 16-bit WAV, 5 s: tone and silence by turns, a second each. */
    private static File voice() throws Exception {
        int rate = 44100;
        ByteBuffer pcm = ByteBuffer.allocate(rate * 5 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < rate * 5; i++) {
            short v = (short) ((i / rate) % 2 == 0 ? 8000 * Math.sin(2 * Math.PI * 440 * i / rate) : 0);
            pcm.putShort(v).putShort(v);
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + pcm.capacity()).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(rate).putInt(rate * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.capacity()).put(pcm.array());
        File file = new File(MediaApplication.getAppContext().getFilesDir(), "record/voice.wav");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    @Test
    public void recordingBecomesTimedLines() throws Exception {
        XfSubtitleTransfer config = new XfSubtitleTransfer();
        config.type = XFSubtitleTypeEnum.AUDIO_RECORD;
        config.filePath = voice().getPath();
        config.beginTime = 0;
        config.endTime = 3000;
        config.offsetStartTime = 2000;
        List<String> events = new ArrayList<>();
        RecordSpeechRecognitionHelper helper = new RecordSpeechRecognitionHelper();
        com.media.editor.view.SubtitleView subtitleView = new com.media.editor.view.SubtitleView(
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get(), null);
        helper.init(config, null, subtitleView, null, new RecordSpeechRecognitionHelper.SubtitleCallback() {
            @Override public void onSubtitleReady(com.media.editor.video.data.XunfeiSubtitleSticker s, com.media.editor.view.SubtitleView.BaseChildView v, List<WebLfasrData> r) { events.add("ready"); }
            @Override public void onBatchStart() { events.add("batch"); }
            @Override public void onStart() { events.add("start"); }
            @Override public void cancel() { events.add("cancel"); }
        });
        helper.start();
        for (int i = 0; i < 1000 && helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_OK
                && helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE && !helper.cancelled; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("start", events.get(0));
        assertEquals(RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_OK, helper.status);
        List<String> lines = new ArrayList<>();
        for (WebLfasrData line : helper.results) {
            lines.add(line.lStart + "-" + line.lEnd);
        }
        assertEquals("[2000-3000, 4000-5000]", lines.toString());
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * From the editor: the bottom bar's "Text", then the text pop's "Auto subtitles" on a clip with speech opens the
     * voice-to-subtitle panel over the player, with its create and cancel buttons.
     */
    @Test
    public void autoSubtitlesOpenFromTheTextPop() throws Exception {
        Activity activity = EditorSetup.start();
        String voiced = new File(tmp.getRoot(), "voiced.mp4").getPath();
        new Mp4Writer().track("vide", 320, 240, 3_000, 40, new byte[]{1}).track("soun", 0, 0, 3_000, 40, new byte[]{2}).write(voiced);
        new SelectFragment().processSelectedMedia(new ArrayList<>(Arrays.asList(EditorSetup.bean(voiced),
                EditorSetup.bean(EditorSetup.video(tmp.getRoot(), "mute.mp4", 2)))), activity, null, false, null);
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
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btnCreate).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tvXfVoiceCancel).getVisibility());
    }
}
