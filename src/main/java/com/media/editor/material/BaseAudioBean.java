/*
 * Models one audio clip on the editing timeline, such as music, a sound effect, a recording or
 * audio split from video. It holds the clip's trim window, its offset into the source, volume,
 * fades, pitch, speed, beat marks and subtitle or TTS data. A clip round-trips through
 * toJSONObject and parseJSON, and subclasses add their own keys through the buildJSON_do and
 * parseJSON_do hooks, which run after the base fields. deepCopy builds the matching subclass and
 * copies the same state. For template export, buildDraftTemplate copies or queues a cut of the
 * source file, and parseDraftTemplate later resolves the stored name against the template folder.
 */
package com.media.editor.material;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.http.BaseResponseBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.VideoCutData;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XfSubtitleTransfer;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.vue.configs.QhClip;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAudioBean extends BothAudioSticker implements StickerObject, Serializable {
    /**
     * Values for type; the four constants name music, sound effect, recording and audio separated
     * from video.
     */
    public static final int TYPE_MUSIC          = 0;
    public static final int TYPE_SOUND          = 1;
    public static final int TYPE_RECORD         = 2;
    public static final int TYPE_VIDEO_SEPARATION         = 3;

    private String author;
    /**
     * Stored and serialized as given, but getDuration does not read it and derives the length from
     * the window instead.
     */
    private long duration;
    /**
     * startTime and endTime are the clip's window on the timeline; endTime - startTime is its
     * played length.
     */
    private long startTime;
    private long endTime;

    private String title;
    private String filePath;
    /**
     * Starts at 100, but parseJSON sets 0 when the key is missing.
     */
    private int volume  = 100;

    private boolean easeIn = false;
    private boolean easeOut = false;
    /**
     * Fade lengths start at 25; parseJSON overwrites both, with 0 for a missing key.
     */
    private int fadeInTime = 25;
    private int fadeOutTime = 25;
    private String fadeInTimeStr = "";
    private String fadeOutTimeStr ="";
    /**
     * Stays -1 until set, while parseJSON turns a missing key into 0.
     */
    private long fadeStartTime = -1;
    private long fadeEndTime = -1;
    /**
     * Starts at 1.0; parseJSON keeps the current value when the key is missing, because that read
     * has its own catch.
     */
    private float pitchshift     = 1.0f;
    private int   inflexionType = -1;
    private int   isTTS = 0;
    public int    index;
    /**
     * Length of the whole source file, cached by getOrgDuration, getOriginDuration and setOrgTime;
     * 0 means not yet known.
     */
    private long lOrgTime;
    /**
     * Position in the source where playback of the window begins.
     */
    private long playOffsetTime;
    /**
     * Recomputed and overwritten on every getPlayOffSetEndTime call, so a value set here only
     * lasts until the next read.
     */
    private long playOffSetEndTime  ;
    private int type;
    public List<Integer>  audioMarkPoints;
    /**
     * Beat mark times; toJSONObject writes them as a JSON string under strJsonMarkTimes.
     */
    public List<Long>     audioMarkTimes     = new ArrayList();
    public String         webId              = "-1";
    /**
     * Refreshed from audioMarkTimes on each toJSONObject call, and null after parseJSON when the
     * key is absent.
     */
    public String         strJsonMarkTimes;
    public boolean        bLoop = false;
    public double         dbSpeed            = 1.0;
    private String        mId;
    private int           vip     = 0;
    public  int           mType;
    private String        subtitleId = "";
    private String        subtitleText = "";

    /**
     * Created eagerly, and recreated by the getter and by setXFSubtitleVoiceTransferValue if it
     * was set to null.
     */
    private XfSubtitleTransfer xfSubtitleVoiceTransfer = new XfSubtitleTransfer();

    /**
     * Class-wide counter shared by every instance; it holds the last identity handed out.
     */
    private static int _identity;
    /**
     * Each bean takes the next counter value, raised to the editor's audio bean count if it falls
     * below it. With the counter at 3 and a count of 10, the counter goes to 4 and is then lifted
     * to 10, so identity is 10, and the next bean gets 11.
     */
    public BaseAudioBean() {
        super();
        index++;

        _identity++;
        if (_identity < editor_context.getInstance().getAudioBeanCount()) {
            _identity = editor_context.getInstance().getAudioBeanCount();
        }
        this.identity = _identity;
    }

    /**
     * Returns 0 for a null or empty path without probing; otherwise it reports the duration
     * QhMediaInfo reads from the file.
     */
    public static long obtainDuration(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return 0;
        }
        QhMediaInfo mediaInfo = new QhMediaInfo(filePath);
        return mediaInfo.getDuration();
    }

    /**
     * Writes this clip's export entry into jsonObject and prepares its media under the export
     * folder. IO and JSON errors are printed and swallowed, so jsonObject may then be missing the
     * filePath key.
     */
    public void buildDraftTemplate(JSONObject jsonObject,DraftTemplateExportData draftTemplateExportData){
        try {
            String root_folder = draftTemplateExportData.targetFolder;
            String filePath = this.filePath;
            File file =new File(filePath);
            QhMediaInfo mediaInfo = new QhMediaInfo(filePath);
            long endTime = this.endTime;
            // The clip may not run past the exported project, so the end is clamped to
            // totalDuration for the cut and the endTime key.
            if (endTime > draftTemplateExportData.totalDuration){
                endTime = draftTemplateExportData.totalDuration;
            }
            // The name combines a hash of the path, the file length, startTime and the unclamped
            // endTime, so the same source trimmed the same way maps to one exported file.
            String filePath_valid = HashUtil.hash(filePath)+"_"+ Tools.getFileLength(file)+"_"+startTime+"_"+this.endTime+"_."+ImageUtils.getFileExtension(filePath);
            File des_file = new File( root_folder + File.separator + filePath_valid);
            // The file is copied whole when playback starts at the source's start and either the
            // window matches the source length within 26 or the stored playOffSetEndTime is 0;
            // otherwise only the used span is cut.
            if (this.playOffsetTime ==0 && (Math.abs(endTime-startTime - mediaInfo.getDuration()) < 26||playOffSetEndTime==0)){
                // An existing file with the same name is reused, so a source shared by several
                // clips is copied once.
                if (!des_file.exists()){
                    // The parent folders must exist before createNewFile, or it fails.
                    des_file.getParentFile().mkdirs();
                    des_file.createNewFile();
                    ImageUtils.copyFileChannel(file,des_file);
                }
            }
            else{

                // Cuts are always written as .mp3, so the name is rebuilt with that extension
                // whatever the source's extension.
                des_file = new File( root_folder + File.separator + (filePath_valid = HashUtil.hash(filePath)+"_"+ Tools.getFileLength(file)+"_"+startTime+"_"+this.endTime+"_.mp3"));

                VideoCutData videoCutData = new VideoCutData();
                videoCutData.fromAudio = true;
                videoCutData.beginTime = this.playOffsetTime;
                // For playOffsetTime 2000, startTime 1000, endTime 6000 and totalDuration 5000,
                // endTime clamps to 5000 and the cut covers 2000 to 6000 of the source.
                videoCutData.endTime = this.playOffsetTime + endTime - startTime;
                videoCutData.path_src = filePath;
                videoCutData.path_dest = des_file.getAbsolutePath();
                draftTemplateExportData.nVideoCutDataList.add(videoCutData);

                // The cut file starts at the first played sample, so the exported offset is reset
                // to 0 and the tail is set to the window length.
                jsonObject.put("playOffsetTime",0);
                jsonObject.put("playOffSetEndTime",this.endTime-this.startTime);
                jsonObject.put("endTime",endTime);
                Logger2.i("-210918p-BaseAudioBean-buildDraftTemplate"+"-playOffsetTime->"+this.playOffsetTime+"-playOffSetEndTime->"+this.playOffSetEndTime
                        +"-startTime->"+this.startTime+"-endTime->"+this.endTime);
            }

            // Only the bare file name is stored; parseDraftTemplate prefixes the template folder
            // on import.
            jsonObject.put("filePath",filePath_valid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * deep copy object.
     */
    public BaseAudioBean deepCopy() {
        // The instanceof chain creates a copy of the same subclass, so deepCopyTo_do sees the
        // matching type. The copy keeps its own constructor-assigned identity, because identity is
        // not copied here.
        BaseAudioBean     base_music = null;
            if (this instanceof MusicBean) {
                base_music = new MusicBean();
            } else if (this instanceof SoundBean) {
                base_music = new SoundBean();
            } else if (this instanceof RecordBean) {
                base_music = new RecordBean();
            } else {    //Defalut
                base_music = new BaseAudioBean();
            }
            base_music.setEndTime(this.getEndTime());
            base_music.setStartTime(this.getStartTime());
            base_music.setDuration(this.getDuration());
            base_music.setFilePath(this.getFilePath());
            base_music.setText(this.getText());
            base_music.setTitle(this.getTitle());
            base_music.setType(this.getType());
            base_music.setVolume(this.getVolume());
            base_music.setEaseIn(this.getEaseIn());
            base_music.setEaseOut(this.getEaseOut());

            base_music.fadeInTime = this.fadeInTime;
            base_music.fadeOutTime = this.fadeOutTime;
            base_music.fadeInTimeStr = this.fadeInTimeStr;
            base_music.fadeOutTimeStr = this.fadeOutTimeStr;
            base_music.fadeStartTime = this.fadeStartTime;
            base_music.fadeEndTime = this.fadeEndTime;

            // The second argument is only a caller tag written to the log.
            base_music.setPitchshift(this.getPitchshift(), "BaseAudioBean-deepCopy");
            base_music.setInflexionType(this.getInflexionType(), "BaseAudioBean-deepCopy");
            // This probes the copy's file again instead of copying lOrgTime, so filePath must be
            // set first; with an empty path lOrgTime stays 0.
            base_music.setOrgTime();
            base_music.setPlayOffsetTime(this.getPlayOffsetTime());
            // The source's getter recomputes its tail from its own lOrgTime before the value is
            // copied.
            base_music.setPlayOffSetEndTime(this.getPlayOffSetEndTime());
            base_music.dbSpeed = this.dbSpeed;
            base_music.webId = this.webId;
            base_music.isTTS = this.isTTS;
            base_music.subtitleId = this.subtitleId;
            base_music.subtitleText = this.subtitleText;

            // Elements go into the copy's own list, so later edits to one bean's marks do not
            // change the other's.
            if (null != audioMarkTimes) {
                base_music.audioMarkTimes.clear();
                for (int i = 0; i < audioMarkTimes.size(); i++) {
                    base_music.audioMarkTimes.add(audioMarkTimes.get(i));
                }
            }
            try {
                // A failing subclass hook is printed, and the copy is still returned with the base
                // fields filled.
                deepCopyTo_do(base_music, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return base_music;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public long getDuration() {
        // The length comes from the window, not from the duration field; with start 5000 and end
        // 3000 the result clamps to 0.
        long result = endTime - startTime;
        return result < 0 ? 0 : result;
    }

    public boolean getEaseIn() {
        return easeIn;
    }

    public boolean getEaseOut() {
        return easeOut;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    public long getFadeEndTime() {
        return fadeEndTime;
    }

    public int getFadeInTime() {
        return fadeInTime;
    }

    public String getFadeInTimeStr() {
        return fadeInTimeStr;
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }

    public String getFadeOutTimeStr() {
        return fadeOutTimeStr;
    }

    public long getFadeStartTime() {
        return fadeStartTime;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getId() {
        return mId;
    }

    public  int getIdentity() {
        return identity;
    }
    private  int identity;

    @Override
    public int getIndex() {
        // Returns the object's hashCode, not the index field.
        return this.hashCode();
    }

    public int getInflexionType() {
        return inflexionType;
    }

    @Override
    public long getOrgDuration() {
        // The first call caches the window length when the source length is unknown; after that
        // the cached value is returned even if the window changes.
        if (lOrgTime == 0) {
            lOrgTime = getDuration();
        }
        return lOrgTime;
    }

    /**
     * Probes the file and caches the result in lOrgTime as a side effect; an empty path returns 0
     * and leaves the cache untouched.
     */
    public long getOriginDuration(String filePath){
        if(TextUtils.isEmpty(filePath)) {
            return 0;
        }
        QhMediaInfo mediaInfo = new QhMediaInfo(filePath);
        lOrgTime = mediaInfo.getDuration();
        return  mediaInfo.getDuration();
    }

    public float getPitchshift() {
        return pitchshift;
    }

    public long getPlayOffSetEndTime() {
        // This is the part of the source left after the window ends. With lOrgTime 10000, offset
        // 2000 and window 1000 to 4000, it gives 10000 - 2000 - 3000 = 5000.
        playOffSetEndTime = lOrgTime - playOffsetTime - (endTime- startTime);
        return playOffSetEndTime;
    }

    @Override
    public long getPlayOffsetTime() {
        return playOffsetTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public String getSubtitleId() {
        return subtitleId;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    @Override
    public String getText() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVip() {
        return vip;
    }

    public int getVolume() {
        return volume;
    }

    public XfSubtitleTransfer getXfSubtitleVoiceTransfer() {
        if (xfSubtitleVoiceTransfer == null) {
            xfSubtitleVoiceTransfer = new XfSubtitleTransfer();
        }
        return xfSubtitleVoiceTransfer;
    }

    public int getmType() {
        return mType;
    }

    public int isTTS() {
        return isTTS;
    }

    public void parseDraftTemplate(BaseAudioBean bean, DraftTemplateData draftTemplateData) {
        // Acts on the bean passed in, not on this. It turns the bare name written by
        // buildDraftTemplate into a path under the template folder.
        bean.filePath = draftTemplateData.folderPath + File.separator + bean.filePath;
    }

    /**
     *  parse json data
     */
    public void parseJSON (JSONObject obj) {
        try {
            // getLong throws when startTime is missing; the outer catch swallows the error before
            // any field is changed, so the bean keeps its earlier state.
            this.startTime  = obj.getLong("startTime");
            // The opt readers give 0, false or the given default for a missing key, so an absent
            // key resets the field rather than keeping it.
            this.endTime    = obj.optLong("endTime");
            this.duration   = obj.optLong("duration");
            this.title      = obj.optString("title", "");
            this.volume     = obj.optInt("volume");
            this.easeIn     = obj.optBoolean("easeIn");
            this.easeOut    = obj.optBoolean("easeOut");
            try {
                this.pitchshift = (float) obj.getDouble("pitchshift");

                Logger2.i("dbg02", "100501if-BaseAudioBean"+"-pitchshift->"+pitchshift);
            }catch (JSONException e){
                e.printStackTrace();
                Logger2.i("dbg02", "100501if-BaseAudioBean"+"-parseJSON-JSONException->"+e);
            }

            this.inflexionType = obj.optInt("inflexionType");
            this.filePath   = obj.optString("filePath", "");
            this.type       = obj.optInt("type");
            this.playOffsetTime = obj.optLong("playOffsetTime");
            this.playOffSetEndTime = obj.optLong("playOffSetEndTime");
            this.webId      = obj.optString("webId", "-1");
            try {
                // strJsonMarkTimes takes priority, and the older audioMarkTimes key is read only
                // when it is absent.
                List<Long> markTimes = JSON.parseArray(obj.optString("strJsonMarkTimes", obj.optString("audioMarkTimes", "")), Long.class);
                // A null result or a parse error leaves the current list in place.
                if (markTimes != null) {
                    // The list is replaced by the parsed one rather than filled in place.
                    audioMarkTimes = markTimes;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.strJsonMarkTimes = obj.optString("strJsonMarkTimes", null);
            this.fadeInTime = obj.optInt("fadeInTime");
            this.fadeOutTime = obj.optInt("fadeOutTime");
            this.fadeInTimeStr = obj.optString("fadeInTimeStr","");
            this.fadeOutTimeStr = obj.optString("fadeOutTimeStr","");
            this.fadeStartTime = obj.optLong("fadeStartTime");
            this.fadeEndTime = obj.optLong("fadeEndTime");
            // toJSONObject nests the transfer as a string, and fromJson reads it back.
            if(obj.has("xfSubtitleVoiceTransfer")){
                xfSubtitleVoiceTransfer.fromJson(obj.optString("xfSubtitleVoiceTransfer"));
            }
            try {
                this.dbSpeed = obj.optDouble("dbSpeed", 1.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each optional key has its own try, so one bad value does not skip the keys after it.
            try {
                if (obj.has("identity")){
                    // This overrides the constructor's identity but does not advance the shared
                    // _identity counter.
                    this.identity = obj.getInt("identity");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            try {
                if (obj.has("vip")) {
                    this.vip = obj.getInt("vip");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (obj.has("isTTS")) {
                    this.isTTS = obj.getInt("isTTS");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (obj.has("subtitleId")) {
                    this.subtitleId = obj.getString("subtitleId");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (obj.has("subtitleText")) {
                    this.subtitleText = obj.getString("subtitleText");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Logger2.i("dbg02", "100501if-BaseAudioBean"+"-99->");

            // mType keeps its current value when the key is absent.
            if (obj.has("mType")) {
                this.mType = obj.optInt("mType");
            }

            try {
                // The subclass hook runs last, so it sees every base field already parsed.
                parseJSON_do(obj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEaseIn(boolean easeIn) {
        this.easeIn = easeIn;
    }

    public void setEaseOut(boolean easeOut) {
        this.easeOut = easeOut;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFadeEndTime(long endTime) {
        this.fadeEndTime = endTime;
    }

    public void setFadeInTime(int fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public void setFadeInTimeStr(String fadeInTimeStr) {
        this.fadeInTimeStr = fadeInTimeStr;
    }

    public void setFadeOutTime(int fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    public void setFadeOutTimeStr(String fadeOutTimeStr) {
        this.fadeOutTimeStr = fadeOutTimeStr;
    }

    public void setFadeStartTime(long startTime) {
        this.fadeStartTime = startTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setInflexionType(int inflexionType, String from) {
        this.inflexionType = inflexionType;
        Logger2.i("dbg02", "100501if-BaseAudioBean"+"-setInflexionType"+"-inflexionType->"+inflexionType+"-pitchshift->"+pitchshift+"-from->"+from);
    }

    public void setIsTTS(int _type) {
        this.isTTS = _type;
    }

    public void setOrgTime() {
        // An empty path leaves lOrgTime as it was.
        if(TextUtils.isEmpty(filePath)) {
            return;
        }
        lOrgTime = getOriginDuration(this.filePath);
    }

    public void setPitchshift(float pitchshift, String from) {
        this.pitchshift = pitchshift;
        Logger2.i("dbg02", "100501if-BaseAudioBean"+"-setPitchshift"+"-this->"+this+"\n"+"-inflexionType->"+inflexionType+"-pitchshift->"+pitchshift+"-from->"+from);
    }

    public void setPlayOffSetEndTime(long playOffSetEndTime) {
        this.playOffSetEndTime = playOffSetEndTime;
    }

    public void setPlayOffsetTime(long playOffsetTime) {
        this.playOffsetTime = playOffsetTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubtitleId(String subtitleId) {
        this.subtitleId = subtitleId;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }
    @Override
    public void setText(String s) {
        this.title = s;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Copies the clip's timing, path, speed and identity into the transcription record before use.
     * voiceId and invariantId both get the identity as a string, and type is set to AUDIO_RECORD
     * for every bean type. getPlayOffSetEndTime also refreshes that field as a side effect. An
     * existing stickerIds list is kept, and one is created only when null.
     */
    public void setXFSubtitleVoiceTransferValue() {
        if (xfSubtitleVoiceTransfer == null) {
            xfSubtitleVoiceTransfer = new XfSubtitleTransfer();
        }
        xfSubtitleVoiceTransfer.beginTime = this.getStartTime();
        xfSubtitleVoiceTransfer.endTime = this.getEndTime();
        xfSubtitleVoiceTransfer.offsetStartTime = this.getPlayOffsetTime();
        xfSubtitleVoiceTransfer.offsetEndTime = this.getPlayOffSetEndTime();
        xfSubtitleVoiceTransfer.filePath = this.getFilePath();
        xfSubtitleVoiceTransfer.voiceId = this.identity + "";
        xfSubtitleVoiceTransfer.invariantId = this.identity + "";
        xfSubtitleVoiceTransfer.type = XFSubtitleTypeEnum.AUDIO_RECORD;
        xfSubtitleVoiceTransfer.dbSpeed = this.dbSpeed;
        if (xfSubtitleVoiceTransfer.stickerIds == null) {
            xfSubtitleVoiceTransfer.stickerIds = new ArrayList<>();
        }
    }

    public void setXfSubtitleVoiceTransfer(XfSubtitleTransfer xfSubtitleVoiceTransfer) {
        this.xfSubtitleVoiceTransfer = xfSubtitleVoiceTransfer;
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public BaseAudioBean setmType(int mType) {
        this.mType = mType;
        return this;
    }

    /**
     *  to json data.
     */
    public JSONObject toJSONObject () {
        // Key names match those parseJSON reads. If a put fails, the later keys are skipped, but
        // the subclass hook still runs and the object is returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("startTime", this.startTime);
            obj.put("endTime", this.endTime);
            obj.put("duration", this.duration);
            obj.put("title", this.title );
            obj.put("volume", this.volume);
            obj.put("easeIn", this.easeIn);
            obj.put("easeOut", this.easeOut);
            obj.put("pitchshift", this.pitchshift);
            obj.put("inflexionType", this.inflexionType);
            obj.put("filePath", this.filePath);
            obj.put("type", this.type);
            obj.put("playOffsetTime", this.playOffsetTime);
            // The tail is recomputed by the getter, so the serialized value follows the current
            // window and source length.
            obj.put("playOffSetEndTime", getPlayOffSetEndTime());
            obj.put("webId", this.webId);
            // The field is refreshed as a side effect, so it matches the list just written.
            strJsonMarkTimes = JSON.toJSONString(audioMarkTimes);
            obj.put("strJsonMarkTimes", strJsonMarkTimes);

            obj.put("fadeInTime", this.fadeInTime);
            obj.put("fadeOutTime", this.fadeOutTime);
            obj.put("fadeInTimeStr", this.fadeInTimeStr);
            obj.put("fadeOutTimeStr", this.fadeOutTimeStr);
            obj.put("fadeStartTime", this.fadeStartTime);
            obj.put("fadeEndTime", this.fadeEndTime);
            obj.put("identity",this.identity);
            obj.put("dbSpeed", this.dbSpeed);
            obj.put("mType", mType);
            obj.put("vip",vip);
            obj.put("isTTS",isTTS);
            obj.put("subtitleId",subtitleId);
            obj.put("subtitleText",subtitleText);
            JSONObject xfSubtitleJson = xfSubtitleVoiceTransfer.toJson();
            if(xfSubtitleJson!=null) {
                obj.put("xfSubtitleVoiceTransfer", xfSubtitleJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            buildJSON_do(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    /**
     * A bean is a leaf in the StickerObject tree: it has no children, index -1, and no parent or
     * root.
     */
    @Override
    public StickerObject at(int index) {
        return null;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public int index() {
        return -1;
    }

    @Override
    public StickerObject parent() {
        return null;
    }

    @Override
    public StickerObject root() {
        return null;
    }

    /**
     * The base bean builds no clip and returns null.
     */
    public QhClip toClip() {
        return null;
    }

    /**
     * One audio entry from a server response; duration and the list fields are kept as strings as
     * received.
     */
    public static class AudioBean extends BaseResponseBean {
        public String   id;
        public String   title;
        public String   qme_path;
        public String   thumb;
        public String   durationformat;
        public String   duration;
        public String   author;
        public String   album;
        public long     playOffsetTime = 0;
        public long     playOffsetEndTime = 0;
        public String   url ;
        public String   categoryid;
        public String   showindex;
        public String   touchtime;
        public int mType;
        public int      vip = 0;
        public String   ttsId = "";
        public int      tts = 0;
    }

    /**
     * Response wrapper holding a list of audio entries.
     */
    public static class AudioData extends BaseResponseBean {
        public List<AudioBean>    data;
    }

    /**
     * One audio category entry from a server response.
     */
    public static class CategoryBean extends BaseResponseBean implements Serializable {
        public String   id;
        public String   title;
        public String   thumb;
        public String   file;
        public String   filesize;
        public String   filemd5;
        public String   flag;
        public String   shortname;
        public String   showindex;
    }

    /**
     * Response wrapper for categories, with its own errno and errmsg fields.
     */
    public static class CategoryData extends BaseResponseBean {
        public List<CategoryBean>   data;
        public String   errno ;
        public String   errmsg ;
    }
}
