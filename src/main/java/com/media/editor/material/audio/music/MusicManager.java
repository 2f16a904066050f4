/*
 * Builds timeline audio beans from one shared selected AudioBean and works out where audio files
 * are kept. A caller stores the selection with setAudioBean, or the three-argument buildRecordBean
 * replaces it. Then buildMusicBean, buildSoundBean or buildRecordBean copies it through
 * fillCommonFields into a new MusicBean, SoundBean or RecordBean, tagged with type 0, 1 or 2. File
 * locations come from getFilePath, which picks the tts or music folder under the app's external
 * downloads directory. The state lives in a lazily created process-wide instance, so a selection
 * stays until clear or another selection replaces it.
 */
package com.media.editor.material.audio.music;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MusicManager {
    private static MusicManager instance;
    /**
     * Current selection, read by every builder and by isCurrentAudio. While it is null, the
     * builders that rely on it return null.
     */
    private BaseAudioBean.AudioBean audioBean;

    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }

        return instance;
    }

    public void setAudioBean(BaseAudioBean.AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    /**
     * No fallback to the application context is made here, unlike getTtsDir and getMusicDir, so
     * mContext must not be null.
     */
    public String getVideoDir(Context mContext) {

        return mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "video" + File.separator;
    }

    /**
     * A non-empty timeSpan replaces the mark list that fillCommonFields filled from touchtime,
     * because a new list is assigned. A null or empty timeSpan keeps the parsed marks.
     */
    public MusicBean buildMusicBean(Context context, long startTime, long[] timeSpan){
        if (audioBean == null) {
            return null;
        }

        MusicBean musicBean = new MusicBean();

        musicBean.setType(0);
        musicBean.setmType(audioBean.mType);
        musicBean.setVip(audioBean.vip);
        fillCommonFields(context, startTime, musicBean);

        if (timeSpan != null && timeSpan.length != 0) {
            List<Long> timeList = new ArrayList<>();
            for (int i = 0; i < timeSpan.length; i++) {
                timeList.add(timeSpan[i]);
            }
            musicBean.audioMarkTimes = timeList;
        }

        return musicBean;
    }

    /**
     * Falls back to the application context when none is passed. If that is also null it returns
     * an empty string, so a caller that appends a file name gets only the bare name.
     */
    public String getTtsDir(Context mContext) {
        if (mContext == null) {
            mContext = MediaApplication.getAppContext();
        }

        if (mContext == null) {
            return "";
        }

        return mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "tts" + File.separator;
    }

    /**
     * 校验音频是否在本地存在
     * @param context
     * @param audioBean
     * @return true 在本地存在
     */
    public boolean isDownloaded(Context context, BaseAudioBean.AudioBean audioBean) {
        if (context == null || audioBean == null) {
            return false;
        }
        // Checks only the derived download location. The bean's qme_path is not consulted here,
        // although the builders prefer it.
        String localPath = getFilePath(context, audioBean);
        File file = new File(localPath);
        return file.exists();
    }

    /**
     * Copies title, author, id, offset and marks from the shared selection into the target bean,
     * then sets its file path, duration and end time. musicBean.audioMarkTimes must already be a
     * list, because marks are appended to it.
     */
    private void fillCommonFields(Context context, long startTime, BaseAudioBean musicBean){
        musicBean.setTitle(audioBean.title);
        musicBean.setAuthor(audioBean.author);
        musicBean.setStartTime(startTime);
        musicBean.webId = audioBean.id;
        String touchTime = audioBean.touchtime;
        musicBean.setPlayOffsetTime(audioBean.playOffsetTime);
        try {
            // touchtime holds a JSON array; for example "[1200,3400]" adds 1200 and 3400. optLong
            // stores 0 for an entry that is not a number. A string that is not an array throws
            // before anything is added, and the exception is only printed.
            if (!TextUtils.isEmpty(touchTime)) {
                JSONArray array = new JSONArray(touchTime);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        musicBean.audioMarkTimes.add(array.optLong(i));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty qme_path, such as the device file path that MusicSingleListener sets, is
        // used instead of the derived download location.
        if (TextUtils.isEmpty(audioBean.qme_path)) {
            musicBean.setFilePath(getFilePath(context, audioBean));
        } else {
            musicBean.setFilePath(audioBean.qme_path);
        }

        // The end time is shortened by the play offset, while duration stays the full file length.
        // For example, startTime 1000, duration 5000 and playOffsetTime 2000 give an end time of
        // 4000.
        long duration = musicBean.getOriginDuration(musicBean.getFilePath());
        musicBean.setEndTime(startTime + duration - audioBean.playOffsetTime);
        musicBean.setDuration(duration);
    }

    public RecordBean buildRecordBean(Context context, long startTime){
        if (audioBean == null) {
            return null;
        }
        return buildRecordBean(context, this.audioBean, startTime);
    }

    /**
     * Makes recordBean the shared selection before copying it, so later isCurrentAudio calls and
     * the other builders see this bean.
     */
    public RecordBean buildRecordBean(Context context, BaseAudioBean.AudioBean recordBean, long startTime){
        if (recordBean == null) {
            return null;
        }
        this.audioBean = recordBean;
        RecordBean musicBean = new RecordBean();

        musicBean.setType(2);
        fillCommonFields(context, startTime, musicBean);
        return musicBean;
    }

    public boolean isCurrentAudio(String audioId){
        if (audioId == null) {
            return false;
        }

        // Compares against the selection's web id. It returns false when there is no selection.
        return audioBean != null && audioId.equals(audioBean.id);
    }


    public void clear(){
        this.audioBean = null;
    }

    public String getMusicDir(Context context){
        if (context == null) {
            context = MediaApplication.getAppContext();
        }

        if (context == null) {
            return "";
        }

        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "music" + File.separator;
    }

    /**
     * Returns "" for a null context or bean. tts == 1 names the file by ttsId in the tts folder.
     * Any other value uses the title in the music folder, so "Rain" gives the music dir followed
     * by Rain.mp3, and two beans with one title share a file.
     */
    public String getFilePath(Context context, BaseAudioBean.AudioBean bean){
        if (context == null || bean == null) {
            return "";
        }
        if (bean.tts == 1) {
            return getTtsDir(context) + bean.ttsId + ".mp3";
        } else {
            return getMusicDir(context) + bean.title + ".mp3";
        }
    }

    /**
     * vip comes from the argument, not from the selection as in buildMusicBean.
     */
    public SoundBean buildSoundBean(Context context, long startTime, int vip) {
        if (audioBean == null) {
            return null;
        }
        SoundBean soundBean = new SoundBean();
        soundBean.setType(1);
        soundBean.setVip(vip);
        fillCommonFields(context, startTime, soundBean);
        return soundBean;
    }
}
