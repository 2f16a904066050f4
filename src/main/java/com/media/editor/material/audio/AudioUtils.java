/*
 * Keeps a comma-separated list of audio ids in preferences, adding each id at most once. It also
 * hands a chosen audio to the timeline player and the sticker audio manager. selectAudio stops
 * playback, seeks to the audio's start and registers it. saveAudioId and getSavedAudioIds share
 * the same preference key.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.helper.MediaPlayerHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.music.MusicManager;
import com.media.editor.util.PrefHelper;
import com.media.editor.video.PlayerLayoutControler;

public class AudioUtils {
    /**
     * Preference key whose value holds the ids joined by commas, such as "a,b,c".
     */
    private static final String AUDIO_IDS_KEY = "audio_ids";
    /**
     * The preview player is released first. An audio running past the timeline ends 40 ms before
     * it, so a 10000 ms timeline gives 9960. The current audio item is cleared even for null audio.
     */
    public static void selectAudio(final Context context, final BaseAudioBean audio) {
                    MediaPlayerHelper.getInstance().release();
                    if(audio != null){
                        if(audio.getStartTime() + audio.getDuration() > PlayerLayoutControler.getInstance().getDuration()){
                            audio.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40);
                        }
                        PlayerLayoutControler.getInstance().stop();
                        PlayerLayoutControler.getInstance().needSeek(audio.getStartTime());
                        StickerAudioManager.getInstance().addAudio(audio);
                    }
                    MusicManager.getInstance().clear();
    }
    public static void saveAudioId(Context context, String id) {
        // Null or empty ids are ignored, so the stored list never gains an empty entry.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String ids = (String) PrefHelper.getValue(context, AUDIO_IDS_KEY, "");
        if (!TextUtils.isEmpty(ids)) {
            // Each stored entry is compared exactly, so "b" already in "a,b" returns without
            // writing.
            String[] split = ids.split(",");
            for (String s : split) {
                if (id.equals(s)) {
                    return;
                }
            }
            // New ids go at the end, so "a,b" plus "c" becomes "a,b,c".
            ids = ids + "," + id;
        } else {
            ids = id;
        }
        PrefHelper.putValue(context, AUDIO_IDS_KEY, ids);
    }

    public static String getSavedAudioIds(Context context) {
        // Returns the raw joined string, which is empty when nothing has been saved.
        return (String) PrefHelper.getValue(context, AUDIO_IDS_KEY, "");
    }
}
