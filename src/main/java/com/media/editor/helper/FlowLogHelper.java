/*
 * Keeps per-project metadata in a JSON file obtained from FlowLogToFile, and builds usage
 * statistics for the current edit. Each getter and setter reads the whole file, parses it into a
 * JSONObject, reads or changes one key, and writes the full text back. Nothing is cached between
 * calls. collectStatistics walks the clip list, sticker map and audio list held by their
 * controllers, plus the playlist array stored in the project file, and returns counts as strings
 * keyed by metric name; it also fires analytics events. Picture-in-picture overlap is computed
 * through static fields that collectStatistics fills, sorts, hands to computeMaxOverlap and then
 * resets, so those steps must run in that order.
 */
package com.media.editor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.StickerAudioManager;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.scan.MediaScanner;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.DeviceInfo;
import com.media.editor.util.DeviceInfoUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; state lives in the static fields below and in the project JSON file
 * returned by getProjectFile.
 */
public class FlowLogHelper {
    private final static String logTag = "FlowLogHelper";
    private final static String stickerList = "stickerlist";

    /**
     * The public key constants below name fields in the project JSON file. Renaming a value
     * changes which field existing files are read from.
     */
    public final static String projectName = "projectName";

    public final static String projectThumb = "projectThumb";
    public final static String projectThumb2 = "projectThumb2";
    public final static String projectThumb3 = "projectThumb3";
    public final static String projectRecordThumb = "projectRecordThumb";
    public final static String customThumb = "customThumb";

    public final static String audioList = "audioList";
    public final static String originMaterialSize = "originMaterialSize";
    public final static String materialId = "materialId";
    public final static String materialType = "materialType";

    public final static String recordDuring = "recordDuring";

    public final static String isTemplate = "isTemplate";
    public final static String templateInfo = "templateInfo";
    public final static String templateConfig = "templateConfig";

    public final static String createTime = "createTime";
    public final static String lastUpdateTime = "lastUpdateTime";
    public final static String clipsCount = "clipsCount";
    public final static String playCourseTagName = "playCourseTagName";
    public final static String courseChallenge = "course_challenge";
    public final static String watermarkCreditIsConsumed = "watermarkCreditIsConsumed";
    public final static String watermarkIsOpen = "watermarkIsOpen";
    public final static String videoTitle = "videoTitle";
    public final static String courseVideoId = "courseVideoId";
    public final static String courseId = "courseId";
    public final static String uploadCourse = "uploadCourse";
    public final static String hashTag = "hashTag";
    public final static String threepageVipPip = "threepage_vip_pip";

    /**
     * Plain picture-in-picture stickers collected by collectStatistics for the overlap count. The
     * list is cleared again after pipMaxNum is computed.
     */
    private static List<StickerObject> pipStickers = new ArrayList<>();
    /**
     * Reported as "1" or "0" under hasHead. It is set only through setHasHead, never read from the
     * project file.
     */
    private static boolean hasHead = false;
    /**
     * Sticker whose time range computeMaxOverlap is currently comparing later stickers against.
     */
    static StickerObject currentSticker;
    /**
     * Largest overlap found so far. collectStatistics resets it to 0 after each run, so later runs
     * start from 0 rather than from this initial 1.
     */
    static int maxOverlap = 1;
    /**
     * Overlaps counted for currentSticker, and currentSticker's position in the sorted pipStickers
     * list.
     */
    static int currentOverlap = 0;
    static int currentIndex = 0;
    /**
     * Stored by setVideoWidth and setVideoHeight and reported as "width*height"; the result is
     * "0*0" if neither was ever set.
     */
    static int videoWidth, videoHeight;
    /**
     * Reported unchanged under customMaxVideoBitSize; it is 0 until set.
     */
    static long customMaxVideoBitSize;

    public static void setCustomMaxVideoBitSize(long bitSize){
        customMaxVideoBitSize = bitSize;
    }

    /**
     * Maps seconds to buckets 1 through 12, each bucket including its upper bound. For example, 3
     * gives 1, 4 gives 2, 45 gives 4 and 1201 gives 12. Zero or negative input fails every test
     * and yields -1, which collectStatistics treats as "do not report".
     */
    public static int classifyDuration(int durationInSeconds) {
        if (durationInSeconds > 0 && durationInSeconds <= 3)
            return 1;
        if (durationInSeconds > 3 && durationInSeconds <= 10)
            return 2;
        if (durationInSeconds > 10 && durationInSeconds <= 30)
            return 3;
        if (durationInSeconds > 30 && durationInSeconds <= 60)
            return 4;
        if (durationInSeconds > 60 && durationInSeconds <= 90)
            return 5;
        if (durationInSeconds > 90 && durationInSeconds <= 120)
            return 6;
        if (durationInSeconds > 120 && durationInSeconds <= 180)
            return 7;
        if (durationInSeconds > 180 && durationInSeconds <= 300)
            return 8;
        if (durationInSeconds > 300 && durationInSeconds <= 600)
            return 9;
        if (durationInSeconds > 600 && durationInSeconds <= 900)
            return 10;
        if (durationInSeconds > 900 && durationInSeconds <= 1200)
            return 11;
        if (durationInSeconds > 1200)
            return 12;

        return -1; // if durationInSeconds is not valid
    }

    /**
     * Does nothing if the project file is missing. A parse failure also leaves the file untouched.
     */
    public static void setWatermarkIsOpen(boolean is) {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            jo.put(watermarkIsOpen, is);
            FileUtil.writeFile(output, jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 记录视频宽度，用于统计分辨率
     */
    public static void setVideoWidth(int value) {
        videoWidth = value;
    }

    /**
     * 记录视频高度，用于统计分辨率
     */
    public static void setVideoHeight(int value) {
        videoHeight = value;
    }

    //获取缩略图路径
    public static String getThumbPath() {
        // Picks the cover in priority order: customThumb, then projectThumb3, then projectThumb2,
        // returning the first non-empty path whose file exists. projectThumb is the final fallback
        // and is returned without an existence check. If that key is absent, getString throws and
        // the result is an empty string; a missing project file ends the same way.
        try {
            File output = getProjectFile();
            String content = FileUtil.readFile(output);
            JSONObject jo = new JSONObject(content);
            //优先自定义的cover
            String customThumb = jo.optString(FlowLogHelper.customThumb, "");
            if (!TextUtils.isEmpty(customThumb)) {
                File cover = new File(customThumb);
                if (!FileUtil.isNotExist(cover)) {
                    return customThumb;
                }
            }
            String thumbpath3 = jo.optString(FlowLogHelper.projectThumb3, "");
            if (!TextUtils.isEmpty(thumbpath3)) {
                File cover = new File(thumbpath3);
                if (!FileUtil.isNotExist(cover)) {
                    return thumbpath3;
                }
            }
            String thumbpath2 = jo.optString(FlowLogHelper.projectThumb2, "");
            if (!TextUtils.isEmpty(thumbpath2)) {
                File cover = new File(thumbpath2);
                if (!FileUtil.isNotExist(cover)) {
                    return thumbpath2;
                }
            }
            return jo.getString(FlowLogHelper.projectThumb);
        } catch (Exception e) {
            com.badlogic.utils.Logger2.e(logTag, "getThumbPath Exception " + e.getMessage());
        }
        return "";
    }

    /**
     * Defaults to false when the file is missing, the key is absent or the JSON cannot be parsed.
     */
    public static boolean isWatermarkCreditConsumed() {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return false;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            return jo.getBoolean(watermarkCreditIsConsumed);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Defaults to true when the file or key is missing, the opposite default to
     * isWatermarkCreditConsumed. Only an explicit false stored by setWatermarkIsOpen turns it off.
     */
    public static boolean isWatermarkOpen() {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return true;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            return jo.getBoolean(watermarkIsOpen);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * Every read and write of project metadata in this class goes through this call. Which project
     * is affected depends on the file FlowLogToFile currently returns.
     */
    private static File getProjectFile() {
        return FlowLogToFile.getInstance().getFile();
    }

    /**
     * 说明：计算画中画最大的重合数
     * 1 挑出距离现在最近的，计算当前数量  currentOverlap=N
     * 2判断currentOverlap是否大于 maxOverlap 是-> maxOverlap=N
     * 3 记录currentOverlap
     * 4取次最近的
     * 重复1-3
     */
    private static void computeMaxOverlap() {
        // Expects pipStickers sorted by start time, with currentSticker equal to
        // pipStickers.get(currentIndex). The scan starts at currentIndex, so currentSticker counts
        // itself. A later sticker overlaps when its start or end lies inside currentSticker's
        // range. Trace with A[0,10], B[5,15], C[20,30]: from A, both A and B count, giving 2, and
        // C misses. Recursion then moves to B, where B gives 1 and C misses, and then to C, which
        // gives 1. maxOverlap ends as 2.
        for (int i = currentIndex; i < pipStickers.size(); i++) {
            if ((pipStickers.get(i).getStartTime() >= currentSticker.getStartTime() && pipStickers.get(i).getStartTime() <= currentSticker.getEndTime())
                    || (pipStickers.get(i).getEndTime() >= currentSticker.getStartTime() && pipStickers.get(i).getEndTime() <= currentSticker.getEndTime())) {
                currentOverlap++;// 重叠数+1,存在重合
                if (maxOverlap < currentOverlap) {
                    maxOverlap = currentOverlap;// 重叠数大于maxOverlap
                }
            } else {// 不存在重合
                // The first miss ends the window, because every later sticker starts even later.
                // The next sticker then becomes currentSticker and the count restarts from 0. The
                // break ends this level once the recursion has covered the rest, so recursion
                // depth grows with the number of stickers.
                if (currentIndex < (pipStickers.size() - 1)) {
                    currentIndex++;
                    currentSticker = pipStickers.get(currentIndex);// 循环下一个currentSticker
                    currentOverlap = 0; // 重合数重置为0
                    computeMaxOverlap(); // 递归计算
                }
                break;
            }
        }
    }

    /**
     * Generic setter for any key. An empty key or a missing file is a silent no-op, and a
     * JSONException leaves the file unchanged.
     */
    public static void putProjectValue(String key, Object data) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            jo.put(key, data);//更新json
            FileUtil.writeFile(output, jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same read-modify-write as putProjectValue, fixed to the playCourseTagName key.
     */
    public static void setPlayCourseTagName(String tagName) {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            jo.put(playCourseTagName, tagName);//更新json
            FileUtil.writeFile(output, jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    public static void setProjectName(String projectNewName) {

        // The name is logged before the existence check, so the log line appears even when nothing
        // is written.
        com.badlogic.utils.Logger2.i(logTag, "afterTextChanged start " + projectNewName);

        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            jo.put(projectName, projectNewName);//更新json
            FileUtil.writeFile(output, jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reads from the given object, not from the project file. Returns an empty string for null
     * input, or when audioList is absent or not an array.
     */
    public static String getAudioListJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        try {
            return jsonObject.getJSONArray(audioList).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only source of the hasHead value reported by collectStatistics.
     */
    public static void setHasHead(boolean is) {
        hasHead = is;
    }

    /**
     * Returns the raw stored value. An empty key, missing file, absent key or unparsable JSON all
     * return an empty string, so callers cannot tell an absent key from a stored empty string.
     * Callers must cast the Object to the type that was stored.
     */
    public static Object getProjectValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return "";
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            return jo.get(key);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Returns 0 when the file is null, the key is absent or anything else throws; those exceptions
     * are swallowed without logging.
     */
    public static int getOriginMaterialSize() {
        try {
            File output = getProjectFile();
            if (output != null) {
                String content = FileUtil.readFile(output);
                JSONObject jo = new JSONObject(content);
                return jo.getInt(originMaterialSize);
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * Returns an empty string when the file or the key is missing.
     */
    public static String getPlayCourseTagName() {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return "";
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            return jo.getString(playCourseTagName);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a JSON array of {"id": ...} entries, read at call time from the sticker map, the
     * clips' recognised subtitles, the audio list, the playlist's combine_video objects and the
     * source course id. Duplicates are not removed. Any exception, including a project file
     * without a playlist array, discards everything collected and returns an empty string.
     */
    public static String collectMaterialIds() {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return "";
        }
        Map<Integer, BaseSticker> mapStickers = StickerController.getInstance().getStickerMap();
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            JSONArray ja = new JSONArray();

            //遍历贴纸
            for (Integer index : mapStickers.keySet()) {
                StickerObject sticker = mapStickers.get(index);
                if (sticker instanceof SubtitleSticker) {
                    if (!TextUtils.isEmpty(((SubtitleSticker) sticker).getMaterialId())) {
                        String materialId = ((SubtitleSticker) sticker).getMaterialId();
                        // An id containing a hyphen keeps only the text after its last hyphen, so
                        // "abc-123" becomes "123". Ids without a hyphen are used whole.
                        if (materialId.contains("-")) {
                            String[] split = materialId.split("-");
                            JSONObject temp = new JSONObject();
                            temp.put("id", split[split.length - 1]);
                            ja.put(temp);
                        } else {
                            JSONObject temp = new JSONObject();
                            temp.put("id", materialId);
                            ja.put(temp);
                        }
                    }
                    // The font id is added as its own entry, whether or not a material id was
                    // present.
                    if (!TextUtils.isEmpty(((SubtitleSticker) sticker).getFontId())) {
                        JSONObject temp = new JSONObject();
                        temp.put("id", ((SubtitleSticker) sticker).getFontId());
                        ja.put(temp);
                    }
                } else if (sticker instanceof ChartletSticker) { // 贴纸
                    if (!TextUtils.isEmpty(((ChartletSticker) sticker).getMaterialId())) {
                        String materialId = ((ChartletSticker) sticker).getMaterialId();
                        // Same last-segment rule as for subtitle stickers.
                        if (materialId.contains("-")) {
                            String[] split = materialId.split("-");
                            JSONObject temp = new JSONObject();
                            temp.put("id", split[split.length - 1]);
                            ja.put(temp);
                        } else {
                            JSONObject temp = new JSONObject();
                            temp.put("id", materialId);
                            ja.put(temp);
                        }
                    }
                } else if (sticker instanceof SoundBean) {
                    // Sound beans with an empty webId, or a webId of "-1", add nothing.
                    if (!TextUtils.isEmpty(((SoundBean) sticker).webId) && !((SoundBean) sticker).webId.equals("-1")) {
                        JSONObject temp = new JSONObject();
                        temp.put("id", ((SoundBean) sticker).webId);
                        ja.put(temp);
                    }
                } else if (sticker instanceof PIPVideoSticker) // 画中画
                {
                    // Same last-segment rule. Picture-in-picture stickers without a material id
                    // add nothing.
                    if (((PIPVideoSticker) sticker).getMaterialId() != null && !((PIPVideoSticker) sticker).getMaterialId().isEmpty()
                            && !TextUtils.isEmpty(((PIPVideoSticker) sticker).getMaterialId())) {
                        String materialId = ((PIPVideoSticker) sticker).getMaterialId();
                        if (materialId.contains("-")) {
                            String[] split = materialId.split("-");
                            JSONObject temp = new JSONObject();
                            temp.put("id", split[split.length - 1]);
                            ja.put(temp);
                        } else {
                            JSONObject temp = new JSONObject();
                            temp.put("id", materialId);
                            ja.put(temp);
                        }
                    }
                }
            }

            //遍历语音识别文字
            for (MediaData mediaData : clipList) {
                // Each non-empty subtitle id on each clip becomes one entry.
                if (mediaData.mlstAISubtilte.size() > 0) {
                    for (RecordSubtitleStickerNew subtitle : mediaData.mlstAISubtilte) {
                        if (!TextUtils.isEmpty(subtitle.id)) {
                            JSONObject temp = new JSONObject();
                            temp.put("id", subtitle.id);
                            ja.put(temp);
                        }
                    }
                }
            }

            //音频
            for (BaseAudioBean bean : audioList) {
                // Audio beans whose webId is "-1" are left out.
                if (!TextUtils.isEmpty(bean.getId()) && !bean.webId.equals("-1")) {
                    JSONObject temp = new JSONObject();
                    temp.put("id", bean.webId);
                    ja.put(temp);
                }
            }

            //playlist
            JSONArray playList = jo.getJSONArray("playlist");
            // getJSONArray on the line above throws when the playlist array is absent. Control
            // then goes to the outer catch, and the whole result becomes empty.
            if (playList != null) {
                for (int index = 0; index < playList.length(); index++) {
                    JSONObject tmp = playList.getJSONObject(index);
                    if (tmp != null) {
                        // combine_video holds a JSON object serialised as a string, so it is
                        // parsed again before its id is read.
                        String combineVideoStr = tmp.optString("combine_video");
                        if (!TextUtils.isEmpty(combineVideoStr)) {
                            JSONObject combineVideo = new JSONObject(combineVideoStr);
                            String materialId = combineVideo.optString("id");
                            if (!TextUtils.isEmpty(materialId)) {
                                JSONObject tmp2 = new JSONObject();
                                tmp2.put("id", materialId);
                                ja.put(tmp2);
                            }
                        }
                    }
                }

            }

            //add source courseId
            String sourceCourseId = (String) getProjectValue(FlowLogHelper.courseId);

            // getProjectValue returns an empty string when courseId is absent, so no entry is
            // added in that case. A non-string stored value fails the cast above and empties the
            // whole result.
            if (sourceCourseId != null && !sourceCourseId.isEmpty()) {
                JSONObject tempObj = new JSONObject();
                // This course entry is the only one in the array that carries a type field.
                tempObj.put("type", "80");
                tempObj.put("id", sourceCourseId);
                ja.put(tempObj);
            }
            return ja.toString();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Does nothing if there is no project file.
     */
    public static void setWatermarkCreditIsConsumed(boolean is) {
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return;
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            jo.put(watermarkCreditIsConsumed, is);
            FileUtil.writeFile(output, jo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same lookup as getAudioListJson, but returns the array itself, or null on any failure.
     */
    public static JSONArray getAudioList(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            return jsonObject.getJSONArray(audioList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //统计数据，映射为burialmap
    public static HashMap<String, String> collectStatistics(Context context) {
        // Maps each metric name to its value as a string. Sections sit in separate try blocks, so
        // one failure drops only its own keys and the returned map may lack some keys. The method
        // also reads the static fields set earlier, and sends analytics events as side effects.
        HashMap<String, String> mapFlowResult = new HashMap<>();
        List<String> videoPathList = new ArrayList<>();
        List<String> recorderList = new ArrayList<>();
        List<String> imagePathList = new ArrayList<>();
        List<String> lutPathList = new ArrayList<>();
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        Map<Integer, BaseSticker> mapStickers = StickerController.getInstance().getStickerMap();
        List<BaseAudioBean> audioList = StickerAudioManager.getInstance().getAudioList();
        //统计各项数量
        int lutNum = 0, curLayerNum = 0, captureNum = 0, stickerNum = 0, xfTransNum = 0;

        // Sound, record and extract counters filled from the audio list; the extract value is a
        // 0/1 flag, not a count.
        int compose_sound_count = 0, compose_record_count = 0, compose_exist_music_extract = 0;

        int pipNum = 0, adornNum = 0, transNum = 0, volumeNum = 0, silencePercent = 0;
        int pixelNum = 0, speedNum = 0, specialNum = 0, whineNum = 0, scaleNum = 0;
        int angleNum = 0, mirrorNum = 0, subTitleNum = 0, subTitleClipNum = 0;
        int useTail = 0, hasEditTail = 0;
        int maskFlag = 0;

        String tailText = "";

        // 镜头统计出错时不再统计贴纸
        try {
            if (clipList != null && clipList.size() > 0) {
                // Each check in this loop adds at most 1 per clip, so the counts are numbers of
                // clips with a setting, not numbers of settings.
                for (MediaData mediaData : clipList) {
                    try {
                        boolean curLut = false;
                        // A clip marked as using its own LUT counts if that LUT exists; otherwise
                        // it counts if the global LUT exists. A global LUT therefore counts once
                        // for each clip that uses it.
                        if (mediaData.qhlut.is_CurVideo) {
                            curLut = mediaData.isExistLut();//当前镜头是否存在Lut
                        } else {
                            curLut = EditorController.getInstance().isExistLutGlobal();//全局Lut是否存在
                        }
                        lutNum += curLut ? 1 : 0; // 镜头Lut，有则加1
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //本地的lut
                    if (mediaData.qhlut.sLutPath != null && !lutPathList.contains(mediaData.qhlut.sLutPath)) {
                        // lutTotalNum counts distinct LUT paths across clips, not clips.
                        lutPathList.add(mediaData.qhlut.sLutPath);
                    }

                    try {
                        boolean layer = false;
                        // Same own-versus-global choice as for LUTs, applied to adjustment layers.
                        if (mediaData.mLayerAdjust.bCurLayerAdjust) {
                            layer = mediaData.isExistLayerAdjust();//当前镜头是否存在调节图层
                        } else {
                            layer = EditorController.getInstance().isExistLayerAdjustGlobal();//全局调节图层是否存在
                        }
                        curLayerNum += layer ? 1 : 0;// 镜头调节图层，有则加1
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //变速
                    if (mediaData.dbSpeed != 1.0) {
                        speedNum++;
                    }
                    //转场
                    if (mediaData.cutToType != -2) {
                        // A cutToType of -2 is the only value that does not count as a transition.
                        transNum++;
                    }
                    //特效
                    if (mediaData.mlstAISubtilte != null && mediaData.mlstEffect.size() > 0) {
                        specialNum++;
                    }
                    //增幅
                    if (mediaData.inflexionType > 0) {
                        whineNum++;
                    }
                    //缩放
                    if (mediaData.scale_h != 1 || mediaData.scale_w != 1) {
                        scaleNum++;
                    }
                    //旋转
                    if (mediaData.mAngle != 0) {
                        angleNum++;
                    }
                    //镜像
                    if (mediaData.mirrorDirection != 0) {
                        mirrorNum++;
                    }
                    //字幕:ASR字幕
                    if (mediaData.mlstAISubtilte != null && mediaData.mlstAISubtilte.size() != 0) {
                        subTitleClipNum++;
                        // subTitleNum adds every subtitle on the clip, while subTitleClipNum adds
                        // one per clip. Three subtitles on each of two clips give 6 and 2.
                        subTitleNum += mediaData.mlstAISubtilte.size();
                    }
                    //音量
                    if (mediaData.volume != 100) {
                        // Any volume other than 100 counts, including 0, so every silent clip is
                        // also counted in volumeNum.
                        volumeNum++;
                    }
                    //静音
                    if (mediaData.volume == 0) {
                        silencePercent++;
                    }
                    //片尾
                    if (mediaData.mediaStyle == MediaStyle.tail) {
                        // A flag, not a count: one tail clip is enough to set it.
                        useTail = 1;
                    }
                }
            }

            if (mapStickers != null && mapStickers.size() > 0) {
                for (Integer index : mapStickers.keySet()) {
                    StickerObject sticker = mapStickers.get(index);
                    if (sticker != null) {
                        if (sticker instanceof SubtitleSticker) {//字幕
                            // Xunfei subtitle stickers count as xfTransNum, and all other subtitle
                            // stickers count as captureNum.
                            if (sticker instanceof XunfeiSubtitleSticker) {//讯飞字幕
                                xfTransNum++;
                            } else {
                                captureNum++;
                            }
                        } else if (sticker instanceof ChartletSticker) {
                            stickerNum++;
                        } else if (sticker instanceof PIPVideoSticker) {
                            // Pixelation stickers count as pixelNum, stickers with a material id
                            // as adornNum, and the rest as pipNum. Only that last group enters
                            // pipStickers for the overlap count, along with every PIPPICSticker.
                            if (((PIPVideoSticker) sticker).isPixelation()) {
                                pixelNum++;
                            } else {
                                if (((PIPVideoSticker) sticker).getMaterialId() != null && !((PIPVideoSticker) sticker).getMaterialId().isEmpty()) {
                                    adornNum++;
                                } else {
                                    pipNum++;
                                    pipStickers.add(sticker);
                                }
                            }
                            // Mask use is a 0/1 flag. It is sent through its own analytics event,
                            // not put in the returned map.
                            if (((PIPVideoSticker) sticker).mask_style != null && ((PIPVideoSticker) sticker).mask_style.value != 0) {
                                maskFlag = 1;
                            }

                        } else if (sticker instanceof PIPPICSticker) {
                            pipNum++;
                            pipStickers.add(sticker);
                        }
                        //片尾
                        if (sticker instanceof SubtitleSticker) {
                            // Only the text of a tail subtitle is kept. If there are several, the
                            // last one visited wins, which depends on the map's key order.
                            if (((SubtitleSticker) sticker).mediaStyle == MediaStyle.tail) {
                                tailText = ((SubtitleSticker) sticker).getText();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("systemM2", DeviceInfo.getDeviceSignature(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("systemModel", DeviceInfoUtil.getModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("lutNum", lutNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("lutTotalNum", lutPathList.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("curLayerNum", curLayerNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("captureNum", captureNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("stickerNum", stickerNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int musicNum = 0, videoSeparationNum = 0;
        // Type 1 goes to compose_sound_count, 2 to compose_record_count, 0 to musicPathNum and 3
        // to videoSeparationNum. Entries with a null path or any other type are skipped.
        // compose_exist_music_extract becomes 1 when any type-0 path is a video file. These five
        // keys are written only when the list is non-empty.
        if (audioList != null && audioList.size() > 0) {
            try {
                for (BaseAudioBean audioBean : audioList) {
                    if (audioBean.getFilePath() != null) {

                        int type = audioBean.getType();
                        if (type == 1) {
                            compose_sound_count++;
                        } else if (audioBean.getType() == 2) {
                            compose_record_count++;
                        } else if (audioBean.getType() == 0) {
                            musicNum++;
                            if (MediaScanner.isVideoFile(audioBean.getFilePath())) {
                                compose_exist_music_extract = 1;
                            }
                        } else if (audioBean.getType() == 3) {
                            videoSeparationNum++;
                        }
                    }
                }
                mapFlowResult.put("compose_sound_count", compose_sound_count + "");
                mapFlowResult.put("compose_record_count", compose_record_count + "");
                mapFlowResult.put("musicPathNum", musicNum + "");
                mapFlowResult.put("videoSeparationNum", videoSeparationNum + "");
                mapFlowResult.put("compose_exist_music_extract", compose_exist_music_extract + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (audioList != null && audioList.size() > 0) {
                // musicNum is the full list size, including entries skipped above for a null path.
                mapFlowResult.put("musicNum", audioList.size() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null audioList throws at the size check and is caught, leaving musicStartZero unset.
        try {
            //第一条音乐的startTime是否为0
            if (audioList.size() >= 1) {
                mapFlowResult.put("musicStartZero", (audioList.get(0).getStartTime() == 0) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mapFlowResult.put("pipNum", pipNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // computeMaxOverlap relies on this ascending start-time order.
            sortStickersByStartTime(pipStickers);
            if (pipStickers.size() == 0) {
                // Zero or one sticker is decided directly. From two stickers upward, the scan
                // starts at the first sorted sticker, with currentIndex still 0 from the previous
                // reset.
                maxOverlap = 0;
            } else if (pipStickers.size() == 1) {
                maxOverlap = 1;
            } else {
                currentSticker = pipStickers.get(0);
                computeMaxOverlap();// 计算画中画重叠数
            }
            mapFlowResult.put("pipMaxNum", maxOverlap + "");
            // Resetting the static state here lets the next call start clean. If an exception
            // skips these lines, stale stickers and counters carry into the next run.
            pipStickers.clear();
            currentOverlap = 0; //重叠数
            maxOverlap = 0; // 画中画重叠数最大值
            currentIndex = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("adornNum", adornNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("transNum", transNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("pixelNum", pixelNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("speedNum", speedNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("specialNum", specialNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("whineNum", whineNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("scaleNum", scaleNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("angleNum", angleNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("mirrorNum", mirrorNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("subTitleNum", subTitleNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("subTitleClipNum", subTitleClipNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("volumeNum", volumeNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (volumeNum != 0) {
                // Integer division of silent clips by volume-changed clips. Because silent clips
                // are part of volumeNum, the result is 1 only when every changed clip is silent; 2
                // silent out of 3 gives 0.
                silencePercent = silencePercent / volumeNum;
            } else {
                silencePercent = 0;
            }
            mapFlowResult.put("silencePercent", silencePercent + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapFlowResult.put("resolution", videoWidth + "*" + videoHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            mapFlowResult.put("customMaxVideoBitSize", customMaxVideoBitSize + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //遍历拼版
        try {
            // Distinct playlist paths are counted by type. Types 0 and 2 go to videoNum, or to
            // recordNum when the path contains recorder_folder, and type 1 goes to imageNum.
            // clipNum comes from the controller's clip list instead. A missing type, path or
            // playlist throws and leaves all four keys unset.
            File proFile = getProjectFile();
            if (proFile != null && proFile.exists()) {
                String content = FileUtil.readFile(proFile);
                JSONObject json = new JSONObject(content);
                JSONArray playArray = json.getJSONArray("playlist");
                if (playArray != null) {
                    for (int i = 0; i < playArray.length(); i++) {
                        JSONObject temp = playArray.getJSONObject(i);
                        if (temp == null) {
                            continue;
                        }
                        int clipType = (Integer) temp.get("type");
                        String tempPath = (String) temp.get("path");
                        if (clipType == 0 || clipType == 2) {
                            if (!tempPath.isEmpty() && !tempPath.contains("recorder_folder")) {
                                if (!videoPathList.contains(tempPath)) {
                                    videoPathList.add(tempPath);
                                }
                            }
                        }
                        if (clipType == 0 || clipType == 2) {
                            if (!tempPath.isEmpty() && tempPath.contains("recorder_folder")) {
                                if (!recorderList.contains(tempPath)) {
                                    recorderList.add(tempPath);
                                }
                            }
                        }
                        if (clipType == 1) {
                            if (!tempPath.isEmpty() && !imagePathList.contains(tempPath)) {
                                imagePathList.add(tempPath);
                            }
                        }
                    }
                }
                mapFlowResult.put("videoNum", videoPathList.size() + "");
                mapFlowResult.put("imageNum", imagePathList.size() + "");
                mapFlowResult.put("clipNum", clipList.size() + "");
                mapFlowResult.put("recordNum", recorderList.size() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean hasCover = false;
        // The cover counts only if a file named after the project file plus "_cover.png" exists in
        // the cover directory.
        String fileName = FileUtil.getDirPath("cover") + File.separator + FlowLogToFile.getInstance().getFileName() + "_cover.png";
        File coverFile = new File(fileName);
        if (coverFile.exists()) {
            hasCover = true;
        }
        mapFlowResult.put("hasCover", hasCover ? "1" : "0");
        mapFlowResult.put("hasHead", hasHead ? "1" : "0");
        mapFlowResult.put("xfTransNum", xfTransNum + "");

        //素材时长
        long composeDuration = 0;
        // The total is divided by 1000 before bucketing, so beginTime and endTime are taken as
        // milliseconds. Clips of 2500 and 4000 give 6500, which is 6 seconds, which is bucket 2.
        for (MediaData data : clipList) {
            composeDuration += (data.endTime - data.beginTime);
        }
        Logger2.d("xxxxxx", "composeDuration:" + composeDuration);
        int duration = classifyDuration((int) (composeDuration / 1000));
        Logger2.d("xxxxxx", "duration:" + duration);
        // A total below 1000 becomes 0 seconds and then -1, which leaves duration out of the map.
        if (duration != -1) {
            mapFlowResult.put("duration", duration + "");
        }

        // Key frames are in use if any picture-in-picture video sticker has crop-rect or
        // blend-intensity key frames.
        boolean hasKeyFrame = false;
        if (mapStickers != null && mapStickers.size() > 0) {
            for (Integer index : mapStickers.keySet()) {
                BaseSticker sticker = mapStickers.get(index);
                if (sticker instanceof PIPVideoSticker) {
                    TreeMap<Long, KeyFrameData> cropRectMap = sticker.mapKeyFrameDatas;
                    TreeMap<Long, Double> alphaMap = null;
                    if (sticker.blendIntensityKeyFrame != null) {
                        alphaMap = sticker.blendIntensityKeyFrame.mapKeyFrameDatas;
                    }
                    if ((cropRectMap != null && cropRectMap.size() > 0) || ((alphaMap != null && alphaMap.size() > 0))) {
                        hasKeyFrame = true;
                        break;
                    }
                }
            }
        }
        boolean hasLayerAdjustKeyFrame = false;
        // Clips for this check come from editor_context, not EditorController. A clip with LUT
        // intensity key frames or adjustment-layer key frames sets the flag.
        if (editor_context.getInstance().getClipList() != null && editor_context.getInstance().getClipList().size() > 0) {
            for (MediaData mediaData : editor_context.getInstance().getClipList()) {
                TreeMap<Long, Double> mBlendIntensityMap = null;
                if (mediaData.qhlut != null) {
                    mBlendIntensityMap = mediaData.qhlut.mapKeyFrameDatas;
                }
                if ((mBlendIntensityMap != null && mBlendIntensityMap.size() > 0)) {
                    hasLayerAdjustKeyFrame = true;
                    break;
                }

                QhLayerAdjustWrapper layerAdjust = mediaData.mLayerAdjust;
                if (layerAdjust != null && layerAdjust.getMapLayerAdjustForKeyFrames() != null
                        && mediaData.mLayerAdjust.getMapLayerAdjustForKeyFrames().size() > 0) {
                    hasLayerAdjustKeyFrame = true;
                    break;
                }
            }
        }
        // Both sides are already computed booleans, so this non-short-circuit OR gives the same
        // result as ||.
        hasKeyFrame = hasKeyFrame | hasLayerAdjustKeyFrame;

        //蒙板使用统计
        try {
            // Sent only when the app is not in overseas mode. This event is separate from the
            // returned map.
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("useMask", "" + maskFlag);
                AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_compose_use_mask", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mapFlowResult.put("compose_exist_key_frame", hasKeyFrame ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports a tail edit when the tail subtitle text is non-empty and differs from the fixed
        // default text.
        if (!tailText.isEmpty() && !tailText.equals("快剪辑-vlog创作专家") && !MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_tail_edit");
        }

        // Reports tail use when any clip had the tail style, again only outside overseas mode.
        if (useTail != 0 && !MediaApplication.isOverSea()) {
            AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_tail_use");
        }

        return mapFlowResult;
    }

    /**
     * Unlike most setters here, this one has no existence check. Any failure, including a missing
     * file, is swallowed silently.
     */
    public static void setOriginMaterialSize(int size) {
        try {
            File file = getProjectFile();
            String content = FileUtil.readFile(file);
            JSONObject jo = new JSONObject(content);
            jo.put(originMaterialSize, size);
            FileUtil.writeFile(file, jo.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Same unchecked write as setOriginMaterialSize. getThumbPath prefers the stored path only
     * while that file exists.
     */
    public static void setCustomThumb(String thumbPath) {
        try {
            File file = getProjectFile();
            String content = FileUtil.readFile(file);
            JSONObject jo = new JSONObject(content);
            jo.put(customThumb,thumbPath);
            FileUtil.writeFile(file, jo.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Returns the stored path without checking that the file exists, unlike getThumbPath. A
     * missing file or key gives an empty string.
     */
    public static String getCustomThumb(){
        File output = getProjectFile();
        if (FileUtil.isNotExist(output)) {
            return "";
        }

        String content = FileUtil.readFile(output);
        try {
            JSONObject jo = new JSONObject(content);
            return jo.getString(customThumb);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return "";
    }
    /**
     * Orders stickers by ascending start time. A null on either side, or an exception from
     * getStartTime, makes the pair compare as equal.
     */
    public static class StickerStartTimeComparator implements Comparator<StickerObject> {
        @Override
        public int compare(StickerObject sticker1, StickerObject sticker2) {
            if (sticker1 == null || sticker2 == null) {
                return 0;
            }
            try {
                if (sticker1.getStartTime() > sticker2.getStartTime()) {
                    return 1;
                } else if (sticker1.getStartTime() < sticker2.getStartTime()) {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Sorts the list in place using StickerStartTimeComparator. Null or empty lists are left
     * alone, and any exception during sorting is logged.
     */
    public static void sortStickersByStartTime(List<StickerObject> data) {
        try {
            if (data == null || data.size() == 0) {
                return;
            }
            Collections.sort(data, new FlowLogHelper.StickerStartTimeComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
