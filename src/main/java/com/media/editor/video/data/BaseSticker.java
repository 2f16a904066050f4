/*
 * Holds the saved state of one timeline item that has a media path and a time range: placement,
 * crop corners, mask, blend, mosaic, audio fades and subtitle animation. buildJSON and parseJSON
 * write and read that state as flat keys of an org.json object, then pass the same object to the
 * subclass hooks buildJSON_do and parseJSON_do; deepCopyTo copies fields the same way and then
 * calls deepCopyTo_do. The one-shot flag draftTemplateMark_temp switches the next save or load to
 * string-keyed key-frame maps. Template export uses those maps: the buildDraftTemplate methods
 * copy media into an export folder and rewrite paths to hashed file names. On import, the static
 * parseDraftTemplate methods prefix those names back and rescale geometry for the playing surface.
 * Key frames live in TreeMaps keyed by time from the item's start, and the key-frame methods query
 * them for neighbours and interpolated values.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.google.gson.Gson;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.animation.SubtitleAnimaSet;
import com.media.editor.material.subtitle.ConfigJsonPicker;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.HashUtil;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.TemplateFromDraftHelper;
import com.media.editor.video.template.draft.VideoCutData;
import com.media.editor.view.SubtitleView;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerCombine;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply clone(), which moveKeyFrames uses to get a key-frame source when none is
 * passed. buildJSON, parseJSON and deepCopyTo each finish by calling their *_do hook, so a
 * subclass extends those steps there. A hook that throws is caught, and the base result stands.
 */
public abstract class BaseSticker extends BothAudioSticker implements Serializable,Cloneable,StickerObject {

	public static final int CONTENT_FRAME=1;

	/**
	 * Animation length in frames. When applyAnimaAble shortens the animation, it recomputes this
	 * as clip_anmia_time times 25, so 0.4 s gives 10. parseJSON also accepts the older key
	 * clip_anima_frame.
	 */
	public int clip_anmia_frame;
	public int clip_anmia_frame_two;

	/**
	 * Null on a new instance. buildJSON writes it as a Gson array string. parseJSON reads that
	 * string back, and falls back to an 18-element zero array when the key is missing or
	 * unreadable. deepCopyTo hands the same array to the copy, so writes through either sticker
	 * are seen by both.
	 */
	public float[] clip_anmia_start = null;

	public float[] clip_anmia_end = null;

	/**
	 * Alpha and rotate frame counts. applyAnimaAble sets each one to clip_anmia_frame only when it
	 * is already above zero, so a zero count stays at zero.
	 */
	public int clip_anmia_alpha_frame;
	public int clip_anmia_rotate_frame;

	/**
	 * Seconds formatted with two decimals by df, so 0.4 becomes "0.40". parseJSON resets it to an
	 * empty string when the key is absent.
	 */
	public String clip_anmia_time_str;

	public float per_w_h_show;
	public boolean split_screen=false;
	private static final long serialVersionUID = 1L;
	private boolean isSelected;
	private boolean isChanged;
	/**
	 * Static counter bumped by each constructor; index takes the new value, so instances made in
	 * one process get increasing numbers 1, 2, 3. getSdcardPath builds its file name from index.
	 * deepCopyTo does not assign index, so a copy keeps its own number.
	 */
	private static int index_;
	private int index;
	/**
	 * The constructor sets this to a random UUID string. parseJSON replaces it with the saved id,
	 * and copyTo copies it so the copies share an id. deepCopyTo with isSameId false keeps the
	 * target's own id.
	 */
	private String mId;
	/**
	 * Timeline range in milliseconds, as the animation code treats it. getDuration is endTime
	 * minus startTime, and key-frame times are offsets inside that span.
	 */
	private long startTime;
	private long endTime;
	public long total_time=0;
	public int areaHeight;
	public List<Long> audioMarkTimes;
	public JSONObject jSticker;

	/**
	 * Not written by buildJSON. deepCopyTo shares the same Bitmap object with the copy.
	 */
	private Bitmap bitmap;
	private int width, height;
	private double left, top, right, bottom;
	private String text;
	private String path;
	private String textJsonPropertyPath;
	private String thumbPath;
	private String sdcardPath;
	private boolean split_loop_remain=true;

	/**
	 * Only the static parseDraftTemplate sets this; parseDraftTemplate_recoverView does nothing
	 * unless it is true.
	 */
	public boolean draftTemplateChange = false;
	/**
	 * One-shot switch. buildJSON and parseJSON read it and clear it at once. For that call alone
	 * they use the string-keyed keys key_frames_str, key_frames_mask_str and key_frames_blend_str.
	 */
	public boolean draftTemplateMark_temp = false;
	/**
	 * When true, buildDraftTemplate_pip blanks the media path and writes
	 * DraftTemplateReplace=true. On import, parseDraftTemplate_pip swaps in the next media from
	 * the template's replacement list.
	 */
	public boolean DraftTemplateReplace = false;

	public float screenChangePer = 1.0f;
	private float rotateDeg = 0;

	public int contentType;

	//type 类型统一
	protected String type;

	private String kind;

	private int Volume = 100;
	public boolean bVolumeEaseIn = false;
	public boolean bVolumeEaseOut = false;// 音频渐入渐出

	// 字幕动画
	private SubtitleAnimaSet startSubtitleAnimaSet;
	private SubtitleAnimaSet endSubtitleAnimaSet;

	public int clip_anmia_time_type = 0;// 动画使用类型
	public float clip_anmia_time = -1f;// 动画时长（秒）

	public float transform_clip_left;
	public float transform_clip_top;
	public float transform_clip_right;
	public float transform_clip_bottom;

	public float transform_clip_center_x = 0.5f;
	public float transform_clip_center_y = 0.5f;
	/**
	 * The -100000 values mark a coordinate or size as not set. parseJSON restores the same value
	 * whenever one of these keys is missing or unreadable, and isTextTemplate tests center_x,
	 * center_y and one_height against it.
	 */
	public float clipPointLeftTop_x = -100000f;
	public float clipPointLeftTop_y = -100000f;
	public float clipPointRightTop_x = -100000f;
	public float clipPointRightTop_y = -100000f;
	public float clipPointLeftBottom_x = -100000f;
	public float clipPointLeftBottom_y = -100000f;
	public float clipPointRightBottom_x = -100000f;
	public float clipPointRightBottom_y = -100000f;
	public float clipWidth = -100000f;
	public float clipHeight = -100000f;
	public float transform_clip_width_origin = -100000f;
	public float transform_clip_height_origin = -100000f;
	public float limitCentreX = -100000f;
	public float limitCentreY = -100000f;
	public float limitWidth = -100000f;
	public float limitHeight = -100000f;
	/**
	 * Pixel height that parseTextTemplate_recoverView derives from one_height and the play height.
	 * It is neither saved by buildJSON nor assigned by deepCopyTo.
	 */
	public float textTemplateHeightPx=0;

	public float center_x = -100000f;
	public float center_y = -100000f;
	public float one_height = -100000f;
	public float clip_anima_duration = -100000f;

	public boolean template = false;

	public boolean clip_move_scale_have = false;


	public int inflexionType = -1;
	public float pitchshift = 1.0f;

	public boolean mbChartletPic = false;

	public int fadeInTime = 25; //音频淡入时长
	public int fadeOutTime = 25;//音频淡出时长
	public String fadeInTimeStr = "";//音频淡入时长
	public String fadeOutTimeStr = "";//音频淡出时长
	/**
	 * Offset into the source media where this item starts playing, returned by getPlayOffsetTime.
	 * Video export names the trimmed copy after it and writes 0 in the exported JSON. The
	 * replacement import sets it so the item's duration is centred in the new media.
	 */
	long lStartOffsetTime;// 片段播放的开始偏移
	public long fadeStartTime = -1;	//音频渐变起始点
	public long fadeEndTime = -1; //音频渐变最终点
	private String materialId;
	private int mWipeColor = 0xF0FFFFFF;
	private float mThreshold = 0.1f;//羽化的范围
	private QhLayerCombine layerCombine = QhLayerCombine.NORMAL;
	private int layerIntensity = 100;
	/**
	 * Per-time intensity for the layer blend, serialized with fastjson. deepCopyTo copies its
	 * contents into the target's own instance instead of handing over this object.
	 */
	private QhIntensityKeyFrame layerIntensityKeyFrame = new QhIntensityKeyFrame();
	boolean applyAnimaRecoverMark = false;

	private float translateX = 0f;
	private float translateY = 0f;

	//----pip start
	public boolean editable = false;//是否可编辑
	public boolean bPresetRes = false;//配置文件预设的贴纸
	private int xMirror = 1;
	private int yMirror = 1;
	private float scaleFactor = 1.0f;
	private float scalePIP = 1;//pip的缩放
	/**
	 * Bit mask of the mirror state. setMirrorBgHorizontal and setMirrorBgPortait toggle it, and
	 * isHorizontalMirror and isPortaitMirror test it; 3 means both bits are set.
	 */
	private int mirrorDirection = 0;
//	 1:水平镜像 2:垂直镜像

	private final int mirror_horizontal = 1;
	private final int mirror_portait = 2;
	/**
	 * Serializes and parses the float arrays that the JSON stores as strings.
	 */
	private Gson gson = new Gson();

	//----pip end

	private float centreX_Per = 0.5f;//pip贴纸中心点位置
	/**
	 * Together with centreX_Per, the centre position as a fraction of the frame. On a tail-style
	 * item, getPositionPIP treats a value strictly between 0.49 and 0.52 as unplaced and moves it.
	 */
	private float centreY_Per = 0.5f;//pip贴纸中心点位置

	private String mPixel_id;
	public String mStrFaceJsonPath;
	private boolean isVip = false;

	/**
	 * Key frames keyed by their time offset. The lookup methods walk the values by lTimeStart,
	 * then fetch neighbours with get(lTimeStart), so every key must equal its value's lTimeStart.
	 * moveKeyFrames keeps that rule by inserting each shifted copy under its new lTimeStart.
	 */
	public TreeMap<Long, KeyFrameData> mapKeyFrameDatas = new TreeMap<Long, KeyFrameData>();
	public TreeMap<Long, MaskKeyFrameData> mapMaskKeyFrameDatas = new TreeMap<Long, MaskKeyFrameData>();
	/**
	 * Blend intensity values keyed by time. The *Blend methods delegate to it, and the template
	 * format writes its inner map with string keys.
	 */
	public QhIntensityKeyFrame blendIntensityKeyFrame = new QhIntensityKeyFrame();

	/**
	 * When parseJSON finds no scale_type key it uses Fit, not this Clip default. The value is
	 * stored as its enum ordinal, so the order of QhDisplayMode constants is part of the saved
	 * format.
	 */
	public QhDisplayMode scale_type = QhDisplayMode.Clip;
	public float per_recoverView_temp=1f;
	public int width_original;
	public int height_original;
	public boolean widthToHuaFuMark = false;
	public float pivotPerX = 0.5f;
	public float pivotPerY = 0.5f;


	public int leftMarginPIP = 0;
	public int topMarginPIP = 0;
	public int rightMarginPIP = 0;
	public int bottomMarginPIP = 0;

	/**
	 * Duration of the item before trimming. Zero means not known yet: getOrgDuration fills it with
	 * the current duration on first use, and parseJSON falls back to endTime - startTime.
	 */
	private long lOrgTime;

	public BaseSticker() {
		index_++;
		index = index_;
		mId = UUID.randomUUID().toString();
	}

	public SubtitleAnimaSet getStartSubtitleAnimaSet() {
		return startSubtitleAnimaSet;
	}

	public SubtitleAnimaSet getEndSubtitleAnimaSet() {
		return endSubtitleAnimaSet;
	}


	/**
	 * Saved as its value field and restored with MediaStyle.get. getPositionPIP repositions
	 * tail-style items.
	 */
	public MediaStyle mediaStyle = MediaStyle.normal;

	public int tail_pos = 0;



	public float[] subtitle_rect_anmia_start = new float[4];
	public float[] subtitle_rect_anmia_end = new float[4];

	/**
	 * When the saved object lacks them, mask_style falls back to none and mask_rect_whratio to 1.
	 * mask_style is saved as its value field and read back with MaskStyle.get.
	 */
	public PIPEditor.MaskStyle mask_style = PIPEditor.MaskStyle.none;
	public float mask_anchorx_now = 0.5f;
	public float mask_anchory_now = 0.5f;
	public float mask_theta_now = 0;
	public float mask_bandwidth_now = 0;
	public float mask_paralleldis_now = 0;
	public float mask_radius_now = 0;
	public float mask_rect_whratio = 0;


	// 马赛克---------
	private boolean bPixelation = false;
	private int nPixelationBlock = 20;
	private long mPixelBeginDis = 0;

	public int difference;
	public boolean bFaceMode=false;
	public String mStrMediaId="";

	/**
	 * Writes every base field into obj under fixed keys and returns 1. It returns 0 when obj is
	 * null or a put throws. The keys and value forms must match what parseJSON reads. buildJSON_do
	 * runs last, so a subclass key that reuses a base key wins.
	 */
	public int buildJSON(JSONObject obj) {
		Logger2.i("dbg07","BaseSticker-buildJSON-01->");
		if (obj == null) {
			return 0;
		}

		// Consumed here so a leftover flag cannot change a later save; marktemp carries it to the
		// key-frame step below.
		boolean marktemp = draftTemplateMark_temp;
		draftTemplateMark_temp = false;
		Logger2.i("dbg07","BaseSticker-buildJSON-02->");
		try {
			obj.put("id", mId);
			obj.put("startTime", startTime);
			obj.put("endTime", endTime);
			obj.put("width", width);
			obj.put("height", height);
			obj.put("left_top", left);
			// Stored under left_top, not left. parseJSON reads the same key, so both must change
			// together.
			obj.put("top", top);
			obj.put("right", right);
			obj.put("bottom", bottom);
			obj.put("path", path);
			obj.put("textJsonPropertyPath", textJsonPropertyPath);
			obj.put("sdcardPath", sdcardPath);
			obj.put("scaleFactor", scaleFactor);
			obj.put("translateX", translateX);
			obj.put("translateY", translateY);
			obj.put("rotateDeg", rotateDeg);

			obj.put("screenChangePer", screenChangePer);
			obj.put("areaHeight", areaHeight);
			obj.put("type", type);
			obj.put("kind", kind);
			obj.put("Volume", Volume);
			obj.put("bVolumeEaseIn", bVolumeEaseIn);// 音频渐入渐出
			obj.put("bVolumeEaseOut", bVolumeEaseOut);
			obj.put("fadeStartTime", fadeStartTime);
			obj.put("fadeEndTime", fadeEndTime);
			// Written as strings. parseJSON reads them with getString followed by Float.parseFloat
			// or Integer.parseInt, and falls back to 1.0 and -1 when that fails.
			obj.put("pitchshift", "" + pitchshift);
			obj.put("inflexionType", "" + inflexionType);
			Logger2.i("dbg07","100501if-BaseSticker-buildJSON-inflexionType->"+inflexionType+"-pitchshift->"+pitchshift);
			obj.put("materialId", materialId);
			obj.put("wipeColor", mWipeColor);

			obj.put("lStartOffsetTime", lStartOffsetTime);
			obj.put("threshold", mThreshold);
			// Enum values are saved as ordinal strings, and parseJSON looks them up by index, so
			// the order of QhLayerCombine constants is part of the saved format.
			obj.put("layerCombine", "" + layerCombine.ordinal());
			obj.put("layerIntensity", "" + layerIntensity);
			obj.put("layerIntensityKeyFrame", JSON.toJSONString(layerIntensityKeyFrame));
		
			obj.put("xMirror", xMirror);
			obj.put("yMirror", yMirror);
			obj.put("scalePIP", scalePIP);
			obj.put("rotateDeg", rotateDeg);
			obj.put("bPresetRes", bPresetRes);
			obj.put("editable", editable);
			// org.json's JSONObject.put rejects NaN with a JSONException, which would abort the
			// whole save and return 0. Skipping NaN leaves the key absent, and parseJSON then
			// restores -100000.
			if (!Float.isNaN(limitCentreX)) {
				obj.put("limitCentreX", limitCentreX);
			}
			if (!Float.isNaN(limitCentreY)) {
				obj.put("limitCentreY", limitCentreY);
			}

			if (!Float.isNaN(limitWidth)) {
				obj.put("limitWidth", limitWidth);
			}
			if (!Float.isNaN(limitHeight)) {
				obj.put("limitHeight", limitHeight);
			}

			obj.put("center_x", center_x);
			obj.put("center_y", center_y);
			obj.put("one_height", one_height);
			obj.put("clip_anima_duration", clip_anima_duration);
			obj.put("mirrorDirection", mirrorDirection);
			obj.put("centreX_Per", centreX_Per);
			obj.put("centreY_Per", centreY_Per);
			obj.put("scale_type", "" + scale_type.ordinal());
			obj.put("width_original", width_original);
			obj.put("height_original", height_original);
			obj.put("widthToHuaFuMark", widthToHuaFuMark);
			obj.put("pivotPerX", pivotPerX);
			obj.put("pivotPerY", pivotPerY);
			// Makes sure a concrete duration is saved. getOrgDuration replaces a zero lOrgTime
			// with endTime - startTime, so a 1000..4000 range stores 3000.
			if (lOrgTime <= 0) {
				getOrgDuration();// 需要触发一下
			}
			obj.put("lOrgTime", lOrgTime);
			// Separate try, so a failure here, such as a null mediaStyle, loses only these two
			// keys instead of failing the save.
			try {
				obj.put("mediaStyle", mediaStyle.value);
				obj.put("tail_pos", tail_pos);
			} catch (Exception e) {
				e.printStackTrace();
			}

			//clip
			obj.put("transform_clip_left", transform_clip_left);
			obj.put("transform_clip_top", transform_clip_top);
			obj.put("transform_clip_right", transform_clip_right);
			obj.put("transform_clip_bottom", transform_clip_bottom);
			obj.put("transform_clip_center_x", transform_clip_center_x);
			obj.put("transform_clip_center_y", transform_clip_center_y);
			obj.put("clipPointLeftTop_x", clipPointLeftTop_x);
			obj.put("clipPointLeftTop_y", clipPointLeftTop_y);
			obj.put("clipPointRightTop_x", clipPointRightTop_x);
			obj.put("clipPointRightTop_y", clipPointRightTop_y);
			obj.put("clipPointLeftBottom_x", clipPointLeftBottom_x);
			obj.put("clipPointLeftBottom_y", clipPointLeftBottom_y);
			obj.put("clipPointRightBottom_x", clipPointRightBottom_x);
			obj.put("clipPointRightBottom_y", clipPointRightBottom_y);
			obj.put("clipWidth", clipWidth);
			obj.put("clipHeight", clipHeight);
			obj.put("transform_clip_width_origin", transform_clip_width_origin);
			obj.put("transform_clip_height_origin", transform_clip_height_origin);
			obj.put("leftMarginPIP", leftMarginPIP);
			obj.put("topMarginPIP", topMarginPIP);
			obj.put("rightMarginPIP", rightMarginPIP);
			obj.put("bottomMarginPIP", bottomMarginPIP);
			// clip end

			obj.put("mask_style", mask_style.value);
			obj.put("mask_anchorx_now", mask_anchorx_now);
			obj.put("mask_anchory_now", mask_anchory_now);
			obj.put("mask_theta_now", mask_theta_now);
			obj.put("mask_bandwidth_now", mask_bandwidth_now);
			obj.put("mask_paralleldis_now", mask_paralleldis_now);
			obj.put("mask_radius_now", mask_radius_now);
			obj.put("mask_rect_whratio", mask_rect_whratio);
			
			obj.put("pixelation", bPixelation);
			obj.put("pixelblock", nPixelationBlock);
			obj.put("pixelbegindis", mPixelBeginDis);
			
			obj.put("clip_anmia_time_str",clip_anmia_time_str);
			obj.put("clip_anmia_time_type", clip_anmia_time_type);
			obj.put("clip_anmia_time", clip_anmia_time);
			obj.put("clip_anmia_frame", clip_anmia_frame);
			obj.put("template", template);
			obj.put("clip_anmia_frame_two", clip_anmia_frame_two);
			obj.put("clip_move_scale_have", clip_move_scale_have);
			// The arrays are stored as Gson JSON strings inside the object, not as JSON arrays;
			// parseJSON decodes them with gson.fromJson.
			obj.put("clip_anmia_start", gson.toJson(clip_anmia_start));
			obj.put("clip_anmia_end", gson.toJson(clip_anmia_end));
			obj.put("clip_anmia_alpha_frame", clip_anmia_alpha_frame);
			obj.put("clip_anmia_rotate_frame", clip_anmia_rotate_frame);


			obj.put("subtitle_rect_anmia_start", gson.toJson(subtitle_rect_anmia_start));
			obj.put("subtitle_rect_anmia_end", gson.toJson(subtitle_rect_anmia_end));

			obj.put("fadeInTime",fadeInTime);
			obj.put("fadeOutTime",fadeOutTime);
			obj.put("fadeInTimeStr",fadeInTimeStr);
			obj.put("fadeOutTimeStr",fadeOutTimeStr);
			obj.put("fadeStartTime",fadeStartTime);
			obj.put("fadeEndTime",fadeEndTime);

			obj.put("mStrMediaId",mStrMediaId);

			// A template export stores key frames with string keys through
			// buildDraftTemplate_keyFrames. A normal save stores the maps directly as fastjson
			// strings under key_frames, key_frames_blend and key_frames_mask.
			if(marktemp){
				buildDraftTemplate_keyFrames(obj);
			}else{
				obj.put("key_frames", JSON.toJSONString(mapKeyFrameDatas));
				obj.put("key_frames_blend", JSON.toJSONString(blendIntensityKeyFrame));
				obj.put("key_frames_mask", JSON.toJSONString(mapMaskKeyFrameDatas));
			}


			obj.put("mbPic", mbChartletPic);
			obj.put("isVip", isVip);
			// Written only when positive. parseJSON's optInt yields 0 when the key is absent, so a
			// value of 0 is kept by leaving the key out.
			if(contentType > 0)
				obj.put("content_type", contentType);

			// Subclass fields go last so they may overwrite base keys. A hook failure is printed,
			// and buildJSON still returns 1 with the base keys in place.
			try {
				buildJSON_do(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Logger2.i("dbg07","BaseSticker-buildJSON-99->");

		} catch (Exception e) {
			Logger2.i("dbg07","BaseSticker-buildJSON-JSONException-e->"+e);
			e.printStackTrace();
			return 0;
		}

		return 1;
	}

	/**
	 * Reads the keys written by buildJSON into this instance. It returns 0 only for a null obj and
	 * 1 in every other case. Most fields sit in their own try, so a missing or malformed key
	 * resets just that field and reading goes on. A few keys are applied only when present;
	 * otherwise the current value stays.
	 */
	public int parseJSON(JSONObject obj) {
		if (obj == null) {
			return 0;
		}

		// One-shot, as in buildJSON: it selects the string-keyed key-frame format for this load
		// only, and is cleared before any key is read.
		boolean draftTemplateChange_temp = draftTemplateMark_temp;
		draftTemplateMark_temp = false;

		try {
			mId = obj.getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			startTime = obj.getLong("startTime");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			endTime = obj.getLong("endTime");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			// optDouble accepts either an int or a double. A missing key gives NaN, and the int
			// cast turns that into 0.
			width = (int)obj.optDouble("width");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			height = (int)obj.optDouble("height");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			left = obj.getDouble("left_top");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			top = obj.getDouble("top");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			right = obj.getDouble("right");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			bottom = obj.getDouble("bottom");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			path = obj.getString("path");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing text property path becomes an empty string instead of keeping the previous
		// value.
		try {
			textJsonPropertyPath = obj.getString("textJsonPropertyPath");
		} catch (Exception e) {
			textJsonPropertyPath="";
		}

		try {
			sdcardPath = obj.getString("sdcardPath");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			type = obj.getString("type");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			scaleFactor = (float) obj.getDouble("scaleFactor");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			translateX = (float) obj.getDouble("translateX");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			translateY = (float) obj.getDouble("translateY");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			rotateDeg = (float) obj.getDouble("rotateDeg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			screenChangePer = (float) obj.getDouble("screenChangePer");
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			areaHeight = obj.getInt("areaHeight");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			kind = obj.getString("kind");
		} catch (Exception e) {
			kind = "";
		}

		try {
			Volume = obj.getInt("Volume");
		} catch (Exception e) {
			Volume = 100;
		}

		try {
			if(obj.has("bVolumeEaseIn"))
				bVolumeEaseIn = obj.getBoolean("bVolumeEaseIn");// 音频渐入渐出
			else
				bVolumeEaseIn = false;

			if(obj.has("bVolumeEaseOut"))
				bVolumeEaseOut = obj.getBoolean("bVolumeEaseOut");
			else
				bVolumeEaseOut = false;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}

		try {
			pitchshift = Float.parseFloat(obj.getString("pitchshift"));
		} catch (Exception e) {
			pitchshift = 1.0f;
			Logger2.i("dbg07","100501if-BaseSticker-parseJSON-pitchshift-Exception->"+e);
		}

		try {
			inflexionType = Integer.parseInt(obj.getString("inflexionType"));
		} catch (Exception e) {
			inflexionType = -1;
			Logger2.i("dbg07","100501if-BaseSticker-parseJSON-inflexionType-Exception->"+e);
		}
		Logger2.i("dbg07","100501if-BaseSticker-parseJSON-inflexionType->"+inflexionType+"-pitchshift->"+pitchshift);

		try {
			lStartOffsetTime = obj.getInt("lStartOffsetTime");
		} catch (Exception e) {
			lStartOffsetTime = 0;
		}

		// Replaced only when the key exists, so loading an object without materialId keeps the
		// current value.
		try {
			if(obj.has("materialId"))
				materialId = obj.getString("materialId");
		} catch (Exception e) {
			materialId = "";
		}

		try {
			mWipeColor =  obj.getInt("wipeColor");
		} catch (Exception e) {
			mWipeColor = 0xFFFFFFFF;
		}

		try {
			mThreshold =  (float) obj.getDouble("threshold");
		} catch (Exception e) {
			mThreshold = 1f;
		}

		// The ordinal is stored as a string, and getInt converts it. An index outside the enum's
		// range leaves the current layerCombine unchanged instead of throwing.
		try {
			int float_temp = obj.getInt("layerCombine");
			if (float_temp >= 0 && float_temp < QhLayerCombine.values().length) {
				layerCombine = QhLayerCombine.values()[float_temp];
			}
		} catch (Exception e) {
			layerCombine = QhLayerCombine.NORMAL;
		}

		try {
			layerIntensity = obj.getInt("layerIntensity");
		} catch (Exception e) {
			layerIntensity = 100;
		}

		// optString gives an empty string when the key is absent, and an empty value keeps the
		// current key-frame object. Only a parse failure replaces it with a fresh empty one.
		try {
			String srtLayerIntensityKeyFrame = obj.optString("layerIntensityKeyFrame");
			if (!TextUtils.isEmpty(srtLayerIntensityKeyFrame))
				layerIntensityKeyFrame = JSON.parseObject(srtLayerIntensityKeyFrame, new TypeReference<QhIntensityKeyFrame>() {});
		} catch (Exception e) {
			layerIntensityKeyFrame = new QhIntensityKeyFrame();
		}

		try {
			xMirror = obj.getInt("xMirror");
		} catch (Exception e) {
			xMirror = 1;
		}

		try {
			yMirror = obj.getInt("yMirror");
		} catch (Exception e) {
			yMirror = 1;
		}

		try {
			scalePIP = Float.parseFloat((obj.getString("scalePIP")));
		} catch (Exception e) {
			scalePIP = 1;
		}

		try {
			rotateDeg = Float.parseFloat((obj.getString("rotateDeg")));
		} catch (Exception e) {
			rotateDeg = 0;
		}

		try {
			mirrorDirection = obj.getInt("mirrorDirection");
		} catch (Exception e) {
			mirrorDirection = 0;
		}

		// optBoolean yields false when the key is absent.
		bPresetRes = obj.optBoolean("bPresetRes");//配置文件预设的贴纸

		editable = obj.optBoolean("editable");//是否可编辑

		// buildJSON omits these when they are NaN, so a missing key lands back on the -100000
		// unset marker.
		limitCentreX = (float) obj.optDouble("limitCentreX",-100000);
		limitCentreY = (float) obj.optDouble("limitCentreY",-100000);

		limitWidth = (float) obj.optDouble("limitWidth",-100000);
		limitHeight = (float) obj.optDouble("limitHeight",-100000);

		try {
			mId = obj.getString("id");
		} catch (Exception e) {
			e.printStackTrace();
		}

		center_x = (float) obj.optDouble("center_x",-100000);
		center_y = (float) obj.optDouble("center_y",-100000);
		one_height = (float) obj.optDouble("one_height",-100000);
		clip_anima_duration = (float) obj.optDouble("clip_anima_duration",-100000);

		try {
			centreX_Per = Float.parseFloat((obj.getString("centreX_Per")));
		} catch (Exception e) {
			centreX_Per = 0.5f;
		}

		try {
			centreY_Per = Float.parseFloat((obj.getString("centreY_Per")));
		} catch (Exception e) {
			centreY_Per = 0.5f;
		}

		// Loads the ordinal written by buildJSON. An object with no scale_type key is treated as
		// Fit, not the field's Clip default.
		try {
			if(obj.has("scale_type")){
				scale_type = QhDisplayMode.values()[Integer.parseInt(obj.getString("scale_type"))];
			}else{
				scale_type = QhDisplayMode.Fit;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}

		try {
			width_original = obj.getInt("width_original");
		} catch (Exception e) {
			width_original = 1;
		}

		try {
			height_original = obj.getInt("height_original");
		} catch (Exception e) {
			height_original = 1;
		}

		try {
			widthToHuaFuMark = Boolean.parseBoolean((obj.getString("widthToHuaFuMark")));
		} catch (Exception e) {
			widthToHuaFuMark = true;
		}

		try {
			pivotPerX = Float.parseFloat((obj.getString("pivotPerX")));
		} catch (Exception e) {
			pivotPerX = 0.5f;
		}

		try {
			pivotPerY = Float.parseFloat((obj.getString("pivotPerY")));
		} catch (Exception e) {
			pivotPerY = 0.5f;
		}

		// The fallback uses startTime and endTime, so this read has to stay after theirs. A
		// 2000..5000 range gives 3000.
		try {
			lOrgTime = Long.parseLong((obj.getString("lOrgTime")));
		} catch (Exception e) {
			lOrgTime = endTime - startTime;
		}

		try {
			// optString with an empty default makes a missing key fail parseInt, which lands on
			// MediaStyle.normal.
			mediaStyle = MediaStyle.get(Integer.parseInt(obj.optString("mediaStyle","")));
		} catch (Exception e) {
			mediaStyle = MediaStyle.normal;
		}

		try {
			tail_pos = Integer.parseInt(obj.optString("tail_pos",""));
		} catch (Exception e) {
			tail_pos = 0;
		}

		//clip
		try {
			transform_clip_left = Float.parseFloat((obj.getString("transform_clip_left")));
		} catch (Exception e) {
			transform_clip_left = 0;
		}

		try {
			transform_clip_top = Float.parseFloat((obj.getString("transform_clip_top")));
		} catch (Exception e) {
			transform_clip_top = 0;
		}

		try {
			transform_clip_right = Float.parseFloat((obj.getString("transform_clip_right")));
		} catch (Exception e) {
			transform_clip_right = 0;
		}

		try {
			transform_clip_bottom = Float.parseFloat((obj.getString("transform_clip_bottom")));
		} catch (Exception e) {
			transform_clip_bottom = 0;
		}

		try {
			transform_clip_center_x = Float.parseFloat((obj.getString("transform_clip_center_x")));
		} catch (Exception e) {
			transform_clip_center_x = 0.5f;
		}

		try {
			transform_clip_center_y = Float.parseFloat((obj.getString("transform_clip_center_y")));
		} catch (Exception e) {
			transform_clip_center_y = 0.5f;
		}

		try {
			clipPointLeftTop_x = Float.parseFloat((obj.getString("clipPointLeftTop_x")));
		} catch (Exception e) {
			clipPointLeftTop_x = -100000f;
		}

		try {
			clipPointLeftTop_y = Float.parseFloat((obj.getString("clipPointLeftTop_y")));
		} catch (Exception e) {
			clipPointLeftTop_y = -100000f;
		}

		try {
			clipPointRightTop_x = Float.parseFloat((obj.getString("clipPointRightTop_x")));
		} catch (Exception e) {
			clipPointRightTop_x = -100000f;
		}

		try {
			clipPointRightTop_y = Float.parseFloat((obj.getString("clipPointRightTop_y")));
		} catch (Exception e) {
			clipPointRightTop_y = -100000f;
		}

		try {
			clipPointLeftBottom_x = Float.parseFloat((obj.getString("clipPointLeftBottom_x")));
		} catch (Exception e) {
			clipPointLeftBottom_x = -100000;
		}

		try {
			clipPointLeftBottom_y = Float.parseFloat((obj.getString("clipPointLeftBottom_y")));
		} catch (Exception e) {
			clipPointLeftBottom_y = -100000;
		}

		try {
			clipPointRightBottom_x = Float.parseFloat((obj.getString("clipPointRightBottom_x")));
		} catch (Exception e) {
			clipPointRightBottom_x = -100000;
		}

		try {
			clipPointRightBottom_y = Float.parseFloat((obj.getString("clipPointRightBottom_y")));
		} catch (Exception e) {
			clipPointRightBottom_y = -100000;
		}

		try {
			clipWidth = Float.parseFloat((obj.getString("clipWidth")));
		} catch (Exception e) {
			clipWidth = -100000;
		}

		try {
			clipHeight = Float.parseFloat((obj.getString("clipHeight")));
		} catch (Exception e) {
			clipHeight = -100000;
		}

		try {
			transform_clip_width_origin = Float.parseFloat((obj.getString("transform_clip_width_origin")));
		} catch (Exception e) {
			transform_clip_width_origin = -100000;
		}

		try {
			transform_clip_height_origin = Float.parseFloat((obj.getString("transform_clip_height_origin")));
		} catch (Exception e) {
			transform_clip_height_origin = -100000;
		}

		try {
			leftMarginPIP = obj.getInt("leftMarginPIP");
		} catch (Exception e) {
			leftMarginPIP = 0;
		}

		try {
			topMarginPIP = obj.getInt("topMarginPIP");
		} catch (Exception e) {
			topMarginPIP = 0;
		}

		try {
			rightMarginPIP = obj.getInt("rightMarginPIP");
		} catch (Exception e) {
			rightMarginPIP = 0;
		}

		try {
			bottomMarginPIP = obj.getInt("bottomMarginPIP");
		} catch (Exception e) {
			bottomMarginPIP = 0;
		}

		//注意 mask_style每个贴纸只配置一套
		try {
			mask_style = PIPEditor.MaskStyle.get(obj.getInt("mask_style"));
		} catch (Exception e) {
			mask_style = PIPEditor.MaskStyle.none;
		}

		try {
			mask_anchorx_now = Float.parseFloat((obj.getString("mask_anchorx_now")));
		} catch (Exception e) {
			mask_anchorx_now = 0;
		}

		try {
			mask_anchory_now = Float.parseFloat((obj.getString("mask_anchory_now")));
		} catch (Exception e) {
			mask_anchory_now = 0;
		}

		try {
			mask_theta_now = Float.parseFloat((obj.getString("mask_theta_now")));
		} catch (Exception e) {
			mask_theta_now = 0;
		}

		try {
			mask_bandwidth_now = Float.parseFloat((obj.getString("mask_bandwidth_now")));
		} catch (Exception e) {
			mask_bandwidth_now = 0;
		}

		try {
			mask_paralleldis_now = Float.parseFloat((obj.getString("mask_paralleldis_now")));
		} catch (Exception e) {
			mask_paralleldis_now = 0;
		}

		try {
			mask_radius_now = Float.parseFloat((obj.getString("mask_radius_now")));
		} catch (Exception e) {
			mask_radius_now = 0;
		}

		try {
			mask_rect_whratio = Float.parseFloat((obj.getString("mask_rect_whratio")));
		} catch (Exception e) {
			mask_rect_whratio = 1;
		}

		// 马赛克
		try {
			bPixelation = obj.getBoolean("pixelation");
		} catch (Exception e) {
			bPixelation = false;
		}

		try {
			nPixelationBlock = obj.getInt("pixelblock");
		} catch (Exception e) {
			nPixelationBlock = 20;
		}

		try {
			mPixelBeginDis = obj.getInt("pixelbegindis");
		} catch (Exception e) {
			mPixelBeginDis = 0;
		}


		try {
			clip_anmia_time_str = obj.getString("clip_anmia_time_str");
		} catch (Exception e) {
			clip_anmia_time_str = "";
		}

		// Accepts the current key spelling clip_anmia_*, and falls back to the older clip_anima_*
		// spelling when only that one exists.
		if(obj.has("clip_anmia_time_type"))
			clip_anmia_time_type = obj.optInt("clip_anmia_time_type",0);
		else
			clip_anmia_time_type = obj.optInt("clip_anima_time_type",0);

		if (obj.has("clip_anmia_time"))
			clip_anmia_time = (float)obj.optDouble("clip_anmia_time",0);
		else
			clip_anmia_time = (float)obj.optDouble("clip_anima_time",0);

		if (obj.has("clip_anmia_frame"))
			clip_anmia_frame = obj.optInt("clip_anmia_frame",0);
		else
			clip_anmia_frame = obj.optInt("clip_anima_frame",0);

		// Re-reads the current key strictly. On failure it resets the default only when the older
		// key is also absent, so a value loaded from clip_anima_time_type above is kept.
		try {
			clip_anmia_time_type = obj.getInt("clip_anmia_time_type");
		} catch (Exception e) {
			if (!obj.has("clip_anima_time_type"))
				clip_anmia_time_type = 0;
		}

		// Example: an object holding only clip_anima_time = 0.5 gets 0.5 from the block above.
		// getString here fails, but the older key exists, so 0.5 stays. With neither key present,
		// the value becomes -1.
		try {
			clip_anmia_time = Float.parseFloat((obj.getString("clip_anmia_time")));
		} catch (Exception e) {
			Logger2.i("dbg07","BaseSticker-parseJSON-clip_anmia_time-Exception-e->"+e);
			if (!obj.has("clip_anima_time"))
				clip_anmia_time = -1f;
		}

		try {
			clip_anmia_frame = obj.getInt("clip_anmia_frame");
		} catch (Exception e) {
			if (!obj.has("clip_anima_frame"))
				clip_anmia_frame = 0;
		}


		try {
			clip_anmia_frame_two = obj.getInt("clip_anmia_frame_two");
		} catch (Exception e) {
			clip_anmia_frame_two = 0;
		}

		try {
			template = obj.getBoolean("template");
		} catch (Exception e) {
			template = false;
		}

		try {
			clip_move_scale_have = obj.getBoolean("clip_move_scale_have");
		} catch (Exception e) {
			clip_move_scale_have = false;
		}

		// A missing or unreadable array becomes 18 zeros.
		try {
			clip_anmia_start = gson.fromJson(obj.getString("clip_anmia_start"),float[].class);
		} catch (Exception e) {
			clip_anmia_start = new float[18];
		}

		try {
			clip_anmia_end = gson.fromJson(obj.getString("clip_anmia_end"),float[].class);
		} catch (Exception e) {
			clip_anmia_end = new float[18];
		}

		try {
			clip_anmia_alpha_frame = obj.getInt("clip_anmia_alpha_frame");
		} catch (Exception e) {
			clip_anmia_alpha_frame = 0;
		}

		try {
			clip_anmia_rotate_frame = obj.getInt("clip_anmia_rotate_frame");
		} catch (Exception e) {
			clip_anmia_rotate_frame = 0;
		}

		// Empty catch: a missing key keeps the current arrays, which are four-element zero arrays
		// on a new instance.
		try {
			subtitle_rect_anmia_start = gson.fromJson(obj.getString("subtitle_rect_anmia_start"),float[].class);
		} catch (Exception e) {
		}

		try {
			subtitle_rect_anmia_end = gson.fromJson(obj.getString("subtitle_rect_anmia_end"),float[].class);
		} catch (Exception e) {
		}

		try {
			fadeInTime = obj.getInt("fadeInTime");
		} catch (Exception e) {
			fadeInTime = 25;
		}

		try {
			fadeOutTime = obj.getInt("fadeOutTime");
		} catch (Exception e) {
			fadeOutTime = 25;
		}

		try {
			fadeInTimeStr = obj.getString("fadeInTimeStr");
		} catch (Exception e) {
			fadeInTimeStr = "";
		}

		try {
			fadeOutTimeStr = obj.getString("fadeOutTimeStr");
		} catch (Exception e) {
			fadeOutTimeStr = "";
		}

		try {
			fadeStartTime = obj.getLong("fadeStartTime");
		} catch (Exception e) {
			fadeStartTime = -1;
		}

		try {
			fadeEndTime = obj.getLong("fadeEndTime");
		} catch (Exception e) {
			fadeEndTime = -1;
		}

		try {
			mStrMediaId = obj.getString("mStrMediaId");
		} catch (Exception e) {
			mStrMediaId = "";
		}

		// String-keyed format from a template. parseDraftTemplate_keyFrames adds into the existing
		// maps instead of replacing them.
		if(draftTemplateChange_temp){
			try {
				parseDraftTemplate_keyFrames(obj);
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
		}else{
			try {
				String mapKeyFrameData = obj.optString("key_frames");
				// fastjson builds a fresh TreeMap from the string, and its clone replaces the
				// field; an absent key keeps the current map.
				if (!TextUtils.isEmpty(mapKeyFrameData))
					mapKeyFrameDatas = (TreeMap<Long, KeyFrameData>) JSON.parseObject(mapKeyFrameData, new TypeReference<TreeMap<Long, KeyFrameData>>() {}).clone();

				// Guards against a parse that yields null, so the lookup methods never see a null
				// map.
				if (mapKeyFrameDatas == null)
					mapKeyFrameDatas = new TreeMap<Long, KeyFrameData>();
			} catch (Exception e) {

			}

			try {
				String blend = obj.optString("key_frames_blend");
				if (!TextUtils.isEmpty(blend))
					blendIntensityKeyFrame = JSON.parseObject(blend, new TypeReference<QhIntensityKeyFrame>() {});


			} catch (Exception e) {

			}

			try {
				String maskKeyFrameData = obj.optString("key_frames_mask");
				if (!TextUtils.isEmpty(maskKeyFrameData))
					mapMaskKeyFrameDatas = (TreeMap<Long, MaskKeyFrameData>) JSON.parseObject(maskKeyFrameData,
							new TypeReference<TreeMap<Long, MaskKeyFrameData>>() {
							}).clone();

				if (mapMaskKeyFrameDatas == null)
					mapMaskKeyFrameDatas = new TreeMap<Long, MaskKeyFrameData>();

			} catch (Exception e) {

			}
		}

		try {
			mbChartletPic = obj.getBoolean("mbPic");
		} catch (Exception e) {
			mbChartletPic = false;
		}

		try {
			isVip = obj.getBoolean("isVip");
		} catch (Exception e) {
			isVip = false;
		}
		

		try {
			contentType = obj.optInt("content_type");
		} catch (Exception e) {
		}

		// Subclass fields are read last. Any exception from the hook is swallowed, and the method
		// still returns 1.
		try {
			parseJSON_do(obj);
		} catch (Exception e) {

		}
		return 1;
	}

	// ！！！此方法拷贝注意加上当前方法中拷贝不到的属性的复制！！！
	public BaseSticker copyTo(BaseSticker stickerCopy) {
		// Copies into the given instance with the same id, so both report the same getId; the same
		// stickerCopy is returned.
		return deepCopyTo(stickerCopy, true);
	}

	/**
	 * Assigns this sticker's fields onto sticker and returns it. Primitive and string fields are
	 * copied by value. The bitmap, float arrays and animation sets are shared references, and the
	 * key-frame TreeMaps are cloned. Fields not assigned here, such as text, sdcardPath, editable,
	 * bPresetRes and the limit and center_x groups, keep the target's values unless deepCopyTo_do
	 * sets them.
	 */
	protected BaseSticker deepCopyTo(BaseSticker sticker, boolean isSameId) {
		if (isSameId)
			sticker.mId = mId;
		sticker.isSelected = isSelected;
		sticker.startTime = startTime;
		sticker.endTime = endTime;
		sticker.bitmap = bitmap;
		sticker.width = width;
		sticker.height = height;
		sticker.left = left;
		sticker.top = top;
		sticker.right = right;
		sticker.bottom = bottom;
		sticker.path = path;
		sticker.textJsonPropertyPath = textJsonPropertyPath;

		sticker.thumbPath = thumbPath;
		sticker.scaleFactor = scaleFactor;
		sticker.translateX = translateX;
		sticker.translateY = translateY;
		sticker.screenChangePer = screenChangePer;

		sticker.areaHeight = areaHeight;

		sticker.rotateDeg = rotateDeg;
		sticker.type = type;
		sticker.kind = kind;
		sticker.Volume = Volume;
		sticker.bVolumeEaseIn = bVolumeEaseIn;// 音频渐入渐出
		sticker.bVolumeEaseOut = bVolumeEaseOut;

		sticker.fadeInTime = fadeInTime;
		sticker.fadeOutTime = fadeOutTime;
		sticker.fadeInTimeStr=fadeInTimeStr;
		sticker.fadeOutTimeStr=fadeOutTimeStr;
		sticker.fadeStartTime = fadeStartTime;
		sticker.fadeEndTime = fadeEndTime;

		sticker.pitchshift = pitchshift;
		sticker.inflexionType = inflexionType;
		sticker.mWipeColor = mWipeColor;
		sticker.lStartOffsetTime = lStartOffsetTime;
		sticker.layerCombine = layerCombine;
		sticker.layerIntensity = layerIntensity;
		// deepCopy fills the target's own instance, so the copy does not hold the source's
		// layerIntensityKeyFrame object.
		sticker.layerIntensityKeyFrame.deepCopy(layerIntensityKeyFrame);
		sticker.xMirror = xMirror;
		sticker.yMirror = yMirror;
		sticker.scalePIP = scalePIP;
		sticker.rotateDeg = rotateDeg;
		sticker.mirrorDirection = mirrorDirection;
		sticker.centreX_Per = centreX_Per;
		sticker.centreY_Per = centreY_Per;
		sticker.scale_type = scale_type;
		sticker.width_original = width_original;
		sticker.height_original = height_original;
		sticker.widthToHuaFuMark = widthToHuaFuMark;
		sticker.pivotPerX = pivotPerX;
		sticker.pivotPerY = pivotPerY;
		sticker.lOrgTime = lOrgTime;


		sticker.mediaStyle = mediaStyle;
		sticker.tail_pos = tail_pos;

		sticker.transform_clip_left = transform_clip_left;
		sticker.transform_clip_top = transform_clip_top;
		sticker.transform_clip_right = transform_clip_right;
		sticker.transform_clip_bottom = transform_clip_bottom;
		sticker.transform_clip_center_x = transform_clip_center_x;
		sticker.transform_clip_center_y = transform_clip_center_y;
		sticker.clipPointLeftTop_x = clipPointLeftTop_x;
		sticker.clipPointLeftTop_y = clipPointLeftTop_y;
		sticker.clipPointRightTop_x = clipPointRightTop_x;
		sticker.clipPointRightTop_y = clipPointRightTop_y;
		sticker.clipPointLeftBottom_x = clipPointLeftBottom_x;
		sticker.clipPointLeftBottom_y = clipPointLeftBottom_y;
		sticker.clipPointRightBottom_x = clipPointRightBottom_x;
		sticker.clipPointRightBottom_y = clipPointRightBottom_y;
		sticker.clipWidth = clipWidth;
		sticker.clipHeight = clipHeight;
		sticker.transform_clip_width_origin = transform_clip_width_origin;
		sticker.transform_clip_height_origin = transform_clip_height_origin;

		sticker.leftMarginPIP = leftMarginPIP;
		sticker.topMarginPIP = topMarginPIP;
		sticker.rightMarginPIP = rightMarginPIP;
		sticker.bottomMarginPIP = bottomMarginPIP;

		sticker.mask_style = mask_style;
		sticker.mask_anchorx_now = mask_anchorx_now;
		sticker.mask_anchory_now = mask_anchory_now;
		sticker.mask_theta_now = mask_theta_now;
		sticker.mask_bandwidth_now = mask_bandwidth_now;
		sticker.mask_paralleldis_now = mask_paralleldis_now;
		sticker.mask_radius_now = mask_radius_now;
		sticker.mask_rect_whratio = mask_rect_whratio;

		// 马赛克
		sticker.bPixelation = bPixelation;
		sticker.nPixelationBlock = nPixelationBlock;
		sticker.mPixelBeginDis = mPixelBeginDis;

		sticker.clip_anmia_time_str=clip_anmia_time_str;
		sticker.clip_anmia_time_type = clip_anmia_time_type;
		
		sticker.clip_anmia_time = clip_anmia_time;
		sticker.clip_anmia_frame = clip_anmia_frame;
		sticker.template = template;


		sticker.clip_anmia_frame_two = clip_anmia_frame_two;
		sticker.clip_move_scale_have = clip_move_scale_have;
		sticker.clip_anmia_start = clip_anmia_start;
		sticker.clip_anmia_end = clip_anmia_end;

		sticker.clip_anmia_alpha_frame  = clip_anmia_alpha_frame;
		sticker.clip_anmia_rotate_frame = clip_anmia_rotate_frame;


		sticker.startSubtitleAnimaSet = startSubtitleAnimaSet;
		sticker.endSubtitleAnimaSet = endSubtitleAnimaSet;

		sticker.subtitle_rect_anmia_start = subtitle_rect_anmia_start;
		sticker.subtitle_rect_anmia_end = subtitle_rect_anmia_end;

		sticker.difference = difference;
		sticker.materialId = materialId;
		sticker.mStrMediaId = mStrMediaId;
		// TreeMap.clone is shallow: the copy gets its own map, but the KeyFrameData and
		// MaskKeyFrameData values are the same objects. Editing a frame's fields in one sticker
		// shows in the other, while adding or removing frames does not.
		sticker.mapKeyFrameDatas = (TreeMap<Long, KeyFrameData>) mapKeyFrameDatas.clone();
		sticker.mapMaskKeyFrameDatas = (TreeMap<Long, MaskKeyFrameData>)mapMaskKeyFrameDatas.clone();
		sticker.blendIntensityKeyFrame.deepCopy(blendIntensityKeyFrame);
		sticker.mbChartletPic = mbChartletPic;
		sticker.isVip = isVip;
		sticker.contentType = contentType;

		try {
			deepCopyTo_do(sticker, isSameId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sticker;
	}

	public void save_mask_to_data() {
		
	}

	public QhClip toClip() {
		return null;
	}

	// 把 key_frames_str / key_frames_blend_str 中以字符串为键的关键帧还原成以时间为键
	public void parseDraftTemplate_keyFrames(JSONObject obj) {

		// Each string key is turned back into a Long, so "1500" becomes 1500. The entries are put
		// into the existing maps without clearing them, so frames already present at other times
		// stay. A non-numeric key makes Long.valueOf throw NumberFormatException to the caller.
		String key_frames_str = obj.optString("key_frames_str");
		if (!TextUtils.isEmpty(key_frames_str)) {
			TreeMap<String, KeyFrameData> mapKeyFrameData = JSON.parseObject(key_frames_str, new TypeReference<TreeMap<String, KeyFrameData>>() {});
			if (mapKeyFrameData != null) {
				Set<Entry<String, KeyFrameData>> set = mapKeyFrameData.entrySet();
				for (Entry<String, KeyFrameData> entry : set) {
					String key = entry.getKey();
					KeyFrameData value = entry.getValue();
					mapKeyFrameDatas.put(Long.valueOf(key), value);
				}
			}
		}

		String key_frames_mask_str = obj.optString("key_frames_mask_str");
		if (!TextUtils.isEmpty(key_frames_mask_str)) {
			TreeMap<String, MaskKeyFrameData> mapMaskKeyFrameData = JSON.parseObject(key_frames_mask_str, new TypeReference<TreeMap<String, MaskKeyFrameData>>() {});
			if (mapMaskKeyFrameData != null) {
				for (Entry<String, MaskKeyFrameData> entry : mapMaskKeyFrameData.entrySet()) {
					mapMaskKeyFrameDatas.put(Long.valueOf(entry.getKey()), entry.getValue());
				}
			}
		}

		String key_frames_blend_str = obj.optString("key_frames_blend_str");
		if (!TextUtils.isEmpty(key_frames_blend_str)) {
			TreeMap<String, Double> mapKeyFrameData = JSON.parseObject(key_frames_blend_str, new TypeReference<TreeMap<String, Double>>() {});
			if (mapKeyFrameData != null) {
				// This local map shadows the field name. Unlike the two maps above, the blend map
				// is replaced whole rather than merged.
				TreeMap<Long, Double> mapKeyFrameDatas = new TreeMap<Long, Double>();
				Set<Entry<String, Double>> set = mapKeyFrameData.entrySet();
				for (Entry<String, Double> entry : set) {
					String key = entry.getKey();
					Double value = entry.getValue();
					mapKeyFrameDatas.put(Long.valueOf(key), value);
				}
				blendIntensityKeyFrame.mapKeyFrameDatas = mapKeyFrameDatas;
			}
		}

	}


	/**
	 * Rewrites an obj already filled by buildJSON for a template export folder. Stickers with
	 * mosaic on are left as they are. sdcardPath is blanked, and path becomes a file name inside
	 * src.targetFolder. Pictures are copied whole; videos are copied whole or queued for trimming
	 * in src.nVideoCutDataList. Exceptions are printed and leave obj partly rewritten.
	 */
	public void buildDraftTemplate_pip(JSONObject obj,DraftTemplateExportData src) {

		try {
		    if(bPixelation)
		        return;

			if(obj == null)
				return;

			String dest_folderPath= src.targetFolder;
			// Reads the path from obj rather than the field, so obj must already hold the path
			// written by buildJSON.
			String path_build = obj.optString("path", "");

			QhMediaInfo mediaInfo = new QhMediaInfo(path_build);
			obj.put("sdcardPath", "");

			// Pictures have no time range to trim, so they are either copied whole or blanked when
			// replaceable.
			if(mediaInfo.isPicture()){
				if(DraftTemplateReplace){
					obj.put("path", "");
					obj.put("DraftTemplateReplace", true);
				}else{
					File fileOrg = new File(path_build);
					// The name is built from the hash of the source path, the file length and the
					// extension. The same source file therefore maps to one exported copy, and a
					// second sticker reusing it skips the copy.
					String fileName = HashUtil.hash(path_build)+"_"+Tools.getFileLength(fileOrg)+"."+ImageUtils.getFileExtension(path_build);
					File desFile = new File(dest_folderPath+File.separator+fileName);
					// Skips the copy when a file with that name is already in the folder. The
					// parent directory is created first so createNewFile has somewhere to write.
					if(!desFile.exists()){
						desFile.getParentFile().mkdirs();
						desFile.createNewFile();
						ImageUtils.copyFileChannel(fileOrg,desFile);
					}
					obj.put("path", fileName);
				}
			}else{
				if(DraftTemplateReplace){
					obj.put("path", "");
					obj.put("DraftTemplateReplace", true);
				}else{
					File fileOrg = new File(path_build);
					long endTime_now = endTime;
					// Clamps to the project length, so an endTime of 7000 with totalDuration 5000
					// uses 5000.
					if(endTime_now > src.totalDuration)
						endTime_now = src.totalDuration;
					// Encodes offset and kept length so different trims of one file get different
					// names. Start 1000, clamped end 5000 and offset 2000 give
					// hash_length_2000_4000_.ext.
					String fileName = HashUtil.hash(path_build) + "_" + Tools.getFileLength(fileOrg) + "_" +lStartOffsetTime+ "_"
							+ (endTime_now - startTime) + "_." + ImageUtils.getFileExtension(path_build);
					File desFile = new File(dest_folderPath + File.separator + fileName);
					// The file is copied as is only when playback starts at 0 and the kept length
					// is within 26 of the media's full duration; any other case needs a trimmed
					// file.
					if(lStartOffsetTime==0 && Math.abs(endTime_now - startTime - mediaInfo.getDuration())<26){
						if(!desFile.exists()){
							desFile.getParentFile().mkdirs();
							desFile.createNewFile();
							ImageUtils.copyFileChannel(fileOrg,desFile);
						}
					}else{
						if(!desFile.exists()){
							// 只有不存在，才需要标记修剪
							VideoCutData videoCutData = new VideoCutData();
							// Trims from lStartOffsetTime over the kept length. With offset 2000
							// and length 4000, the job cuts 2000..6000 of the source into desFile.
							videoCutData.beginTime = lStartOffsetTime;
							videoCutData.endTime = lStartOffsetTime + (endTime_now - startTime);
							videoCutData.path_src = path_build;
							videoCutData.path_dest = desFile.getAbsolutePath();
							src.nVideoCutDataList.add(videoCutData);
						}
						// 修剪后的片段从零开始
						obj.put("lStartOffsetTime", 0);
						// The exported item keeps startTime but ends at the clamped time. Its
						// original duration equals the trimmed length, 4000 in the example above.
						obj.put("endTime", endTime_now);
						obj.put("lOrgTime", endTime_now - startTime);
						Logger2.i("-210919p-BaseSticker-buildDraftTemplate-endTime_now->" + endTime_now + "-(endTime_now-startTime)->"
								+ (endTime_now - startTime));
					}
					obj.put("path", fileName);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Copies the text property JSON and the font file named in obj into src.targetFolder under
	 * hash_length.ext names, then writes those bare names back. obj must already hold
	 * textJsonPropertyPath and fontTypefacePath, for example from buildJSON and the subclass hook.
	 * A file already present under the same name is not copied again.
	 */
	public void buildDraftTemplate_subtitle(JSONObject obj,DraftTemplateExportData src){
		if(obj == null)
			return;

		try {
			obj.put("sdcardPath", "");
			String dest_folderPath= src.targetFolder;
			String textJsonPropertyPath_build = obj.optString("textJsonPropertyPath","");
			File fileOrg = new File(textJsonPropertyPath_build);
			String textJsonPropertyPath_fileName = HashUtil.hash(textJsonPropertyPath_build) + "_"
					+ Tools.getFileLength(fileOrg) + "." + ImageUtils.getFileExtension(textJsonPropertyPath_build);
			File desFile = new File(dest_folderPath + File.separator + textJsonPropertyPath_fileName);
			if(!desFile.exists()){
				desFile.getParentFile().mkdirs();
				desFile.createNewFile();
				ImageUtils.copyFileChannel(fileOrg,desFile);
			}
			obj.put("textJsonPropertyPath", textJsonPropertyPath_fileName);


			String fontTypefacePath_build = obj.optString("fontTypefacePath","");
			File fileOrg2 = new File(fontTypefacePath_build);
			String fontTypefacePath_fileName = HashUtil.hash(fontTypefacePath_build) + "_"
					+ Tools.getFileLength(fileOrg2) + "." + ImageUtils.getFileExtension(fontTypefacePath_build);
			File desFile2 = new File(dest_folderPath + File.separator + fontTypefacePath_fileName);
			if(!desFile2.exists()){
				desFile2.getParentFile().mkdirs();
				desFile2.createNewFile();
				ImageUtils.copyFileChannel(fileOrg2,desFile2);
			}
			obj.put("fontTypefacePath", fontTypefacePath_fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like buildDraftTemplate_pip, but without mosaic or replacement handling, and pictures
	 * and videos are always copied whole. The video name still carries the offset and the clamped
	 * length, while the JSON timing is left unchanged, so the saved offset applies to the full
	 * copy.
	 */
	public void buildDraftTemplate(JSONObject obj,DraftTemplateExportData src) {
		if(obj == null)
			return;

		try {
			String dest_folderPath= src.targetFolder;
			String path_build = obj.optString("path", "");

			QhMediaInfo mediaInfo = new QhMediaInfo(path_build);
			obj.put("sdcardPath", "");

			if(mediaInfo.isPicture()){
				File fileOrg = new File(path_build);
				String fileName = HashUtil.hash(path_build) + "_" + Tools.getFileLength(fileOrg) + "." + ImageUtils.getFileExtension(path_build);
				File desFile = new File(dest_folderPath + File.separator + fileName);
				if(!desFile.exists()){
					desFile.getParentFile().mkdirs();
					desFile.createNewFile();
					ImageUtils.copyFileChannel(fileOrg, desFile);
				}

				obj.put("path", fileName);
			}else{

				File fileOrg = new File(path_build);
				long endTime_now = endTime;
				if(endTime_now > src.totalDuration)
					endTime_now = src.totalDuration;
				String fileName = HashUtil.hash(path_build) + "_" + Tools.getFileLength(fileOrg) + "_" +lStartOffsetTime+ "_" + (endTime_now - startTime)
						+ "_." + ImageUtils.getFileExtension(path_build);

				File desFile = new File(dest_folderPath + File.separator + fileName);
				if(!desFile.exists()){
					desFile.getParentFile().mkdirs();
					desFile.createNewFile();
					ImageUtils.copyFileChannel(fileOrg, desFile);
				}
				obj.put("path", fileName);
			}



		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Writes the three key-frame maps with their Long keys turned into strings, so 1500 becomes
	 * "1500". They go under the *_str keys that parseDraftTemplate_keyFrames reads. The
	 * String-keyed TreeMap sorts lexicographically, so "10000" comes before "2000"; parsing
	 * restores numeric order by putting the entries back into Long-keyed maps.
	 */
	public void buildDraftTemplate_keyFrames(JSONObject obj) {
		try {

			// The blend map is skipped when it or its inner map is null. The mask and main maps
			// are always written, as {} when empty.
			if((blendIntensityKeyFrame != null) && blendIntensityKeyFrame.mapKeyFrameDatas != null){
				TreeMap<String, Double> mapKeyFrameData = new TreeMap<String, Double>();
				Set<Entry<Long, Double>> set = blendIntensityKeyFrame.mapKeyFrameDatas.entrySet();
				Iterator<Entry<Long, Double>> iterator = set.iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					String key = String.valueOf(entry.getKey());
					Double value = (Double) entry.getValue();
					mapKeyFrameData.put(key, value);
				}
				obj.put("key_frames_blend_str", JSON.toJSONString(mapKeyFrameData));
			}

			TreeMap<String, MaskKeyFrameData> mapMaskKeyFrameData = new TreeMap<String, MaskKeyFrameData>();
			Set<Entry<Long, MaskKeyFrameData>> setmask = mapMaskKeyFrameDatas.entrySet();
			Iterator<Entry<Long, MaskKeyFrameData>> iteratormask = setmask.iterator();
			while (iteratormask.hasNext()) {
				Entry<Long, MaskKeyFrameData> entry = iteratormask.next();
				String key = String.valueOf(entry.getKey());
				MaskKeyFrameData value = entry.getValue();
				mapMaskKeyFrameData.put(key, value);
			}
			obj.put("key_frames_mask_str", JSON.toJSONString(mapMaskKeyFrameData));


			TreeMap<String, KeyFrameData> mapKeyFrameData = new TreeMap<String, KeyFrameData>();
			Set<Entry<Long, KeyFrameData>> setpip = mapKeyFrameDatas.entrySet();
			Iterator<Entry<Long, KeyFrameData>> iteratorpip = setpip.iterator();
			while (iteratorpip.hasNext()) {
				Entry<Long, KeyFrameData> entry = iteratorpip.next();
				String key = String.valueOf(entry.getKey());
				KeyFrameData value = entry.getValue();
				mapKeyFrameData.put(key, value);
			}
			obj.put("key_frames_str", JSON.toJSONString(mapKeyFrameData));



		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Leaf defaults for StickerObject: no children, parent or root, and index() is -1. getIndex
	 * returns the creation number instead.
	 */
	@Override
	public int index() {
		return -1;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public StickerObject at(int i) {
		return null;
	}

	@Override
	public int count() {
		return 0;
	}

	@Override
	public StickerObject parent() {
		return null;
	}

	@Override
	public StickerObject root() {
		return null;
	}

	@Override
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	@Override
	public long getDuration() {
		// 总是得到现在的贴纸拥有的时长
		return endTime - startTime;
	}

	/**
	 * Fills lOrgTime from the current range only while it is 0, and afterwards returns the stored
	 * value even when the range changes. A range trimmed from 0..6000 to 0..4000 after the first
	 * call still returns 6000.
	 */
	@Override
	public long getOrgDuration() {
		if(lOrgTime==0) {
			lOrgTime = getDuration();
		}
		return lOrgTime;// 总是得到现在的贴纸 原来剪切之前的时长
	}

	
	/*
	 * 按视频资源的时长设置原始时长，图片不处理
	 */
	public void setOrgDurationByVideo(String path) {
		// Null or empty paths and pictures leave lOrgTime as it was; for a video, the whole media
		// duration is taken.
		if (path != null && path.length() > 0) {
			QhMediaInfo mediaInfo = new QhMediaInfo(path);

			if(!mediaInfo.isPicture()){
				lOrgTime = mediaInfo.getDuration();
			}
		}
	}
	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setRange(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public boolean getLoopRemain() {
		return split_loop_remain;
	}

	public void setLoopRemain(boolean split_loop_remain) {
		this.split_loop_remain = split_loop_remain;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public double getLeft() {
		return left;
	}


	public double getTop() {
		return top;
	}

	public void setPosition(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

	}

	/**
	 * Returns a new RectF each call, so callers may change it without affecting the sticker.
	 */
	public RectF getPosition() {
		return new RectF((float) left, (float) top, (float) right, (float) bottom);
	}

	// 片尾样式的非视频贴纸，中心点在默认位置时，按片尾位置重新计算
	public RectF getPositionPIP() {
		// The result packs values rather than a rectangle: left is centreX_Per, top is
		// centreY_Per, and right and bottom both carry scalePIP. The tail adjustment writes back
		// to centreY_Per and scalePIP. A path ending in .mp4, in any letter case, is skipped, and
		// a null path throws inside the try and is only printed.
		if (MediaStyle.tail == mediaStyle) {
			if (centreY_Per > 0.49 && centreY_Per < 0.52) {
				try {
					if (!path.toLowerCase().endsWith(".mp4")) {
						SubtitleView.applyStickerLayout(this);
						centreY_Per = SubtitleView.defaultPipScale;
						scalePIP = SubtitleView.mMinScaleRatio;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return new RectF(centreX_Per, centreY_Per, scalePIP, scalePIP);
	}

	public RectF getPositionPIPByKeyFrame(KeyFrameData keyFrameData) {
		// Same packing as getPositionPIP, but the values come from the key frame.
		return new RectF(keyFrameData.centreX_Per, keyFrameData.centreY_Per, keyFrameData.scalePIP, keyFrameData.scalePIP);
	}

	public void setPositionByKeyFrameData(KeyFrameData keyFrameData) {
		// Copies rotation, scale, centre and every crop value from the frame onto the sticker.
		// Mask, blend and volume are not touched.
		rotateDeg = keyFrameData.rotateDeg;
		scalePIP = keyFrameData.scalePIP;
		centreX_Per = keyFrameData.centreX_Per;
		centreY_Per = keyFrameData.centreY_Per;
		transform_clip_left = keyFrameData.transform_clip_left;
		transform_clip_top = keyFrameData.transform_clip_top;
		transform_clip_right = keyFrameData.transform_clip_right;
		transform_clip_bottom = keyFrameData.transform_clip_bottom;
		transform_clip_center_x = keyFrameData.transform_clip_center_x;
		transform_clip_center_y = keyFrameData.transform_clip_center_y;
		clipPointLeftTop_x = keyFrameData.clipPointLeftTop_x;
		clipPointLeftTop_y = keyFrameData.clipPointLeftTop_y;
		clipPointRightTop_x = keyFrameData.clipPointRightTop_x;
		clipPointRightTop_y = keyFrameData.clipPointRightTop_y;
		clipPointLeftBottom_x = keyFrameData.clipPointLeftBottom_x;
		clipPointLeftBottom_y = keyFrameData.clipPointLeftBottom_y;
		clipPointRightBottom_x = keyFrameData.clipPointRightBottom_x;
		clipPointRightBottom_y = keyFrameData.clipPointRightBottom_y;
		clipWidth = keyFrameData.clipWidth;
		clipHeight = keyFrameData.clipHeight;
		transform_clip_width_origin = keyFrameData.transform_clip_width_origin;
		transform_clip_height_origin = keyFrameData.transform_clip_height_origin;
	}

	public double getRight() {
		return right;
	}


	public double getBottom() {
		return bottom;
	}


	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTextJsonPropertyPath() {
		return textJsonPropertyPath;
	}

	public void setTextJsonPropertyPath(String textJsonPropertyPath) {
		this.textJsonPropertyPath = textJsonPropertyPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public float getPipColorPointOx() {
		return pipColorPointOx;
	}

	public float getPipColorPointOy() {
		return pipColorPointOy;
	}

	public void setPipColorPointOx(float pipColorPointOx) {
		this.pipColorPointOx = pipColorPointOx;
	}

	public void setPipColorPointOy(float pipColorPointOy) {
		this.pipColorPointOy = pipColorPointOy;
	}


	private float pipColorPointOx;
	private float pipColorPointOy;

	@Override
	public abstract BaseSticker clone();

	public void setSdcardPath(String path) {
		sdcardPath = path;
	}

	public String getSdcardPath() {
		// Builds the path on every call and overwrites any value set by setSdcardPath or
		// parseJSON. The file is named by index with .png, under the sticker directory for the
		// current log file name, so index 7 gives .../7.png.
		sdcardPath = FileUtil.getDirPath("sticker" + File.separator +
				FlowLogToFile.getInstance().getFileName()) + File.separator + index + ".png";
		return sdcardPath;
	}


	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public float getTranslateX() {
		return translateX;
	}

	public void setTranslateX(float translateX) {
		this.translateX = translateX;
	}

	public float getTranslateY() {
		return translateY;
	}

	public void setTranslateY(float translateY) {
		Logger2.i("dbg07", "200518p-BaseSticker-setTranslateY-translateY->" + translateY);
		this.translateY = translateY;
	}

	public float getCentreX_Per() {
		return centreX_Per;
	}

	public void setCentreX_Per(float centreX_Per) {
		this.centreX_Per = centreX_Per;
	}

	public float getCentreY_Per() {
		return centreY_Per;
	}

	public void setCentreY_Per(float centreY_Per) {
		this.centreY_Per = centreY_Per;
	}

	public float getRotateDeg() {
		return rotateDeg;
	}

	public void setRotateDeg(float rotateDeg) {
		this.rotateDeg = rotateDeg;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public int getVolume() {
		return Volume;
	}

	public void setVolume(int Volume) {
		this.Volume = Volume;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}


	public float getPitchshift() {
		return pitchshift;
	}

	public void setPitchshift(float pitchshift) {
		this.pitchshift = pitchshift;
	}

	public int getInflexionType() {
		return inflexionType;
	}

	public void setInflexionType(int inflexionType) {
		this.inflexionType = inflexionType;
	}

	public String getMaterialId() {
		return materialId;
	}



	public int getWipeColor() {
		return mWipeColor;
	}

	public void setWipeColor(int wipeColor_camera) {
		Logger2.i("dbg07","200421c-BaseSticker-setWipeColor-wipeColor->"+wipeColor_camera);
		mWipeColor = wipeColor_camera;
	}

	public QhLayerCombine getLayerCombine() {
		return layerCombine;
	}

	public void setLayerCombine(QhLayerCombine layerCombine) {
		this.layerCombine = layerCombine;
	}

	public int getLayerIntensity() {
		return layerIntensity;
	}

	public void setLayerIntensity(int layerIntensity) {
		this.layerIntensity = layerIntensity;
	}

	public QhIntensityKeyFrame getLayerIntensityKeyFrame() {
		return layerIntensityKeyFrame;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}


	@Override
	public long getPlayOffsetTime() {
		return lStartOffsetTime;
	}

	public void setPlayOffsetTime(long offsetTime) {
		lStartOffsetTime = offsetTime;
	}

	public float getThreshold() {
		return mThreshold;
	}

	public void setThreshold(float threshold) {
		mThreshold = threshold;
	}

	public int getXMirror() {
		return xMirror;
	}

	public void setXMirror(int mirror) {
		xMirror = mirror;
	}

	public int getYMirror() {
		return yMirror;
	}

	public void setYMirror(int mirror) {
		yMirror = mirror;
	}

	public float getScalePIP() {
		return scalePIP;
	}

	public void setScalePIP(float scalePIP) {
		this.scalePIP = scalePIP;
	}

	public String getPixel() {
		return mPixel_id;
	}

	public void setPixel(String mPixel_id) {
		this.mPixel_id = mPixel_id;
	}

	public boolean isPixelation() {
		return bPixelation;
	}

	public void setPixelation(boolean bPixelation) {
		this.bPixelation = bPixelation;
	}

	public int getPixelationBlock() {
		return nPixelationBlock;
	}

	public void setPixelationBlock(int nPixelationBlock) {
		this.nPixelationBlock = nPixelationBlock;
	}

	public long getPixelBeginDis() {
		return mPixelBeginDis;
	}

	public void setPixelBeginDis(long mPixelBeginDis) {
		this.mPixelBeginDis = mPixelBeginDis;
	}

	// 1:水平镜像 2:垂直镜像
	public int getMirrorDirection() {
		return mirrorDirection;
	}

	public void setMirrorBgHorizontal() {
		// Toggles bit 1. When the bit is clear it is set; otherwise ANDing with 2 clears it and
		// keeps the vertical bit. So 3 becomes 2, and 2 becomes 3.
		if ((mirrorDirection & mirror_horizontal) == 0) {
			mirrorDirection |= mirror_horizontal;
		} else {
			mirrorDirection &= mirror_portait;
		}
	}

	public void setMirrorBgPortait() {
		// Toggles bit 2 the same way: 3 becomes 1, and 1 becomes 3.
		if ((mirrorDirection & mirror_portait) == 0) {
			mirrorDirection |= mirror_portait;
		} else {
			mirrorDirection &= mirror_horizontal;
		}
	}

	public boolean isHorizontalMirror() {
		return (mirrorDirection & mirror_horizontal) != 0;
	}

	public boolean isPortaitMirror() {
		return (mirrorDirection & mirror_portait) != 0;
	}

	public void setSubtitleAnima(SubtitleAnimaSet startSubtitleAnimaSet, SubtitleAnimaSet endSubtitleAnimaSet) {
		this.startSubtitleAnimaSet = startSubtitleAnimaSet;
		this.endSubtitleAnimaSet = endSubtitleAnimaSet;
	}

	//---- keyframe

	public void addKeyFrameData(long time, HashMap<String, String> map) {
		// A new time creates a frame from the sticker's current state, and an analytics event is
		// reported only when map has entries. An existing frame at that time is refreshed from the
		// sticker instead, with no event.
		if (!mapKeyFrameDatas.containsKey(time)) {
			KeyFrameData keyFrameData = new KeyFrameData();
			keyFrameData.setData(time, this);
			mapKeyFrameDatas.put(time, keyFrameData);
			if (map != null && map.size() > 0) {
				AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_key_add", map);
			}
		} else {
			mapKeyFrameDatas.get(time).setData(time, this);
		}
	}

	public void addKeyFrameDataBlend(long time, double intensity) {
		blendIntensityKeyFrame.addKeyFrameData(time, intensity);
	}

	public void clearKeyFrameData() {
		mapKeyFrameDatas.clear();
	}

	public void deleteKeyFrameData(long time) {
		if (mapKeyFrameDatas.containsKey(time)) {
			mapKeyFrameDatas.remove(time);
		}
	}

	public void deleteKeyFrameDataBlend(long time) {
		blendIntensityKeyFrame.deleteKeyFrameData(time);
	}

	public boolean hasKeyFrame() {
		return !mapKeyFrameDatas.isEmpty();
	}

	public boolean hasKeyFrameBlend() {
		return blendIntensityKeyFrame.hasKeyFrame();
	}

	// 取 time 前后两个关键帧之间的插值，任一侧缺失时返回 null
	public KeyFrameData getBetweenKeyFrameDataByTime(long time) {
		// Entries are visited in ascending time. preTime ends as the last frame at or before time,
		// and nextTime as the first frame after it. With frames at 0, 1000 and 3000, time 1500
		// interpolates between 1000 and 3000. Time 1000 also interpolates, since an exact hit
		// counts as the earlier side. Time 3500 has no later frame and gives null.
		long nextTime = -1;
		long preTime = -1;
		for (Map.Entry<Long, KeyFrameData> entry : mapKeyFrameDatas.entrySet()) {
			long lTimeStart = entry.getValue().lTimeStart;
			if (lTimeStart > time) {
				nextTime = lTimeStart;
				break;
			}
			preTime = lTimeStart;
		}
		if (preTime >= 0 && nextTime >= 0) {
			return KeyFrameData.getBetweenKeyFrame(time, mapKeyFrameDatas.get(preTime), mapKeyFrameDatas.get(nextTime));
		}
		return null;
	}

	public double getBetweenKeyFrameDataByTimeBlend(long time) {
		return blendIntensityKeyFrame.getBetweenKeyFrameDataByTime(time);
	}

	// 取 time 处的关键帧数据，超出范围时取首帧或末帧
	public KeyFrameData getTempKeyFrameDataByTime(long time) {
		// Same neighbour search as getBetweenKeyFrameDataByTime, but it clamps at the ends. With
		// frames at 500 and 1000, time 200 returns the 500 frame and time 1200 returns the 1000
		// frame. At the ends, the stored frame object itself is returned.
		if (mapKeyFrameDatas.isEmpty()) {
			return null;
		}
		long preTime = -1;
		long nextTime = -1;
		for (Map.Entry<Long, KeyFrameData> entry : mapKeyFrameDatas.entrySet()) {
			long lTimeStart = entry.getValue().lTimeStart;
			if (lTimeStart > time) {
				nextTime = lTimeStart;
				break;
			}
			preTime = lTimeStart;
		}
		if (preTime >= 0 && nextTime >= 0) {
			return KeyFrameData.getBetweenKeyFrame(time, mapKeyFrameDatas.get(preTime), mapKeyFrameDatas.get(nextTime));
		}
		if (preTime == -1) {
			return mapKeyFrameDatas.firstEntry().getValue();
		}
		if (nextTime == -1) {
			return mapKeyFrameDatas.lastEntry().getValue();
		}
		return null;
	}

	public double getTempKeyFrameDataByTimeBlend(long time) {
		return blendIntensityKeyFrame.getTempKeyFrameDataByTime(time);
	}

	public long getNextKeyFrameTime(long time) {
		// Finds the first frame strictly later than time, or -1 when there is none. With frames at
		// 0 and 1000, time 1000 gives -1.
		long nextTime = -1;
		if (mapKeyFrameDatas.isEmpty()) {
			return -1;
		}
		for (Map.Entry<Long, KeyFrameData> entry : mapKeyFrameDatas.entrySet()) {
			long lTimeStart = entry.getValue().lTimeStart;
			if (lTimeStart > time) {
				nextTime = lTimeStart;
				break;
			}
		}
		return nextTime;
	}

	public long getNextKeyFrameTimeBlend(long time) {
		return blendIntensityKeyFrame.getNextKeyFrameTime(time);
	}

	public long getPreKeyFrameTime(long time) {
		// Finds the last frame strictly earlier than time, or -1 when there is none. With frames
		// at 0, 1000 and 3000, time 1000 gives 0.
		long preTime = -1;
		if (mapKeyFrameDatas.isEmpty()) {
			return -1;
		}
		for (Map.Entry<Long, KeyFrameData> entry : mapKeyFrameDatas.entrySet()) {
			long lTimeStart = entry.getValue().lTimeStart;
			if (lTimeStart >= time) {
				break;
			}
			preTime = lTimeStart;
		}
		return preTime;
	}

	public long getPreKeyFrameTimeBlend(long time) {
		return blendIntensityKeyFrame.getPreKeyFrameTime(time);
	}

	// 以 source 的关键帧为准整体前移 offset，移出开头的关键帧丢弃
	public void moveKeyFrames(long offset, BaseSticker source) {
		// Rebuilds this map from copies of source's frames shifted by offset. With offset 1500,
		// frames at 1000, 2000 and 4000 become 500 and 2500, and the one at -500 is dropped. An
		// offset of 0, or an empty map on this sticker, leaves everything unchanged.
		if (mapKeyFrameDatas.isEmpty()) {
			return;
		}
		// Without a source, clone() of this sticker supplies the frames to shift.
		if (source == null) {
			source = clone();
		}
		if (offset != 0) {
			mapKeyFrameDatas.clear();
			for (Map.Entry<Long, KeyFrameData> entry : source.mapKeyFrameDatas.entrySet()) {
				KeyFrameData keyFrameData = entry.getValue().copy();
				keyFrameData.lTimeStart -= offset;
				long lTimeStart = keyFrameData.lTimeStart;
				if (lTimeStart >= 0) {
					mapKeyFrameDatas.put(lTimeStart, keyFrameData);
				}
			}
		}
	}

	public void moveKeyFramesBlend(long offset, BaseSticker source) {
		// Same shift for blend intensities, applied to the map keys: offset 1000 keeps key 3000 as
		// 2000 and drops key 500.
		if (blendIntensityKeyFrame.mapKeyFrameDatas.isEmpty()) {
			return;
		}
		if (source == null) {
			source = clone();
		}
		if (offset != 0) {
			blendIntensityKeyFrame.mapKeyFrameDatas.clear();
			for (Map.Entry<Long, Double> entry : source.blendIntensityKeyFrame.mapKeyFrameDatas.entrySet()) {
				double intensity = entry.getValue().doubleValue();
				long time = entry.getKey().longValue() - offset;
				if (time >= 0) {
					blendIntensityKeyFrame.mapKeyFrameDatas.put(time, intensity);
				}
			}
		}
	}

	// 删除落在贴纸时长之外的关键帧
	public void removeDisabledKeyFrames() {
		// Keeps frames whose lTimeStart lies in 0..duration, both ends inclusive. For a 2000..5000
		// range, frames at 0 and 3000 stay and 3200 is removed. Removal goes through the iterator,
		// so deleting during the walk is allowed.
		Iterator<Map.Entry<Long, KeyFrameData>> iterator = mapKeyFrameDatas.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, KeyFrameData> entry = iterator.next();
			if (entry.getValue().lTimeStart >= 0 && entry.getValue().lTimeStart <= getEndTime() - getStartTime()) {
				continue;
			}
			iterator.remove();
		}
	}

	/**
	 * Same inclusive 0..duration check, applied to the blend map keys.
	 */
	public void removeDisabledKeyFramesBlend() {
		Iterator<Map.Entry<Long, Double>> iterator = blendIntensityKeyFrame.mapKeyFrameDatas.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Long, Double> entry = iterator.next();
			long time = entry.getKey().longValue();
			if (time >= 0 && time <= getEndTime() - getStartTime()) {
				continue;
			}
			iterator.remove();
		}
	}

	public void changeAnimaProperty(SubtitleView.BaseChildView view){
		// Only a positive clip_anmia_time_type prepares the sets against view; zero and negative
		// types leave the view untouched.
		if(clip_anmia_time_type==0)
			return;

		if(clip_anmia_time_type>0){
			Logger2.i("dbg07","BaseSticker-changeAnimaProperty-01->");

			if(startSubtitleAnimaSet!=null){
				startSubtitleAnimaSet.prepare(view);
			}

			if(endSubtitleAnimaSet!=null){
				endSubtitleAnimaSet.prepare(view);
			}
		}
	}

	public boolean applyAnimaAble_mark;
	/**
	 * Times are in milliseconds, like the sets' getDuring() (clip_anmia_time * 1000). The start
	 * set's length defines both the head window after m_startTime and the tail window before
	 * m_endTime. With a start of 2000, an end of 10000 and a length of 500, time 2250 gives per 0.5
	 * on the start set and time 9750 gives per 0.5 on the end set (if there is one). Outside both
	 * windows, or when animation does not apply, the child view is removed.
	 */
	public void applyAnima(SubtitleView.BaseChildView parent_child,float m_startTime,float m_endTime,float now_seconds) {
		Logger2.i("dbg07", "191016a-BaseSticker-applyAnima-01-startTime->" + m_startTime+"-endTime->"+m_endTime+"-curTime->"+now_seconds);
		// applyAnimaAble runs first because it may shorten both sets' lengths, and the length read
		// next has to be the adjusted one. When it returns false, startSubtitleAnimaSet may be
		// null, so the early return also avoids reading it.
		if(!applyAnimaAble()){
			parent_child.removeSelf();
			return;
		}

		float applyAnimaTotalTime_s = startSubtitleAnimaSet.getDuring();
		float per = 0.0f;
		if(now_seconds>= m_startTime && now_seconds<= m_startTime + applyAnimaTotalTime_s){
			per = (now_seconds - m_startTime) / applyAnimaTotalTime_s;
			Logger2.i("dbg07","191016a-BaseSticker-applyAnima-head-startTime->"+m_startTime+"-curTime->"+now_seconds+"-per->"+per);
			startSubtitleAnimaSet.applyAnima(parent_child, per);

		}else if(endSubtitleAnimaSet!=null && now_seconds<= m_endTime && now_seconds>=m_endTime - applyAnimaTotalTime_s){
			per = 1 - (m_endTime - now_seconds) / applyAnimaTotalTime_s;
			Logger2.i("dbg07","191016a-BaseSticker-applyAnima-tail-endTime->"+m_endTime+"-curTime->"+now_seconds+"-per->"+per);
			endSubtitleAnimaSet.applyAnima(parent_child,per);

		}else{
			Logger2.i("dbg07","191016a-BaseSticker-applyAnima-normal-2>");
			// 中间部分 动画消失
			try{
				parent_child.removeSelf();
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns true only for a positive animation type, a non-null start set and a range of at
	 * least 1 ms. As a side effect, when the range is shorter than twice the start set's length,
	 * both sets and the clip_anmia_* fields are cut to half the range. For example, 800 ms with a
	 * 500 ms set gives 400 ms each, clip_anmia_time 0.4, clip_anmia_frame 10 and "0.40".
	 */
	public boolean applyAnimaAble() {
		boolean bReturn = false;

		if (clip_anmia_time_type > 0 && startSubtitleAnimaSet!=null) {

			long applyAnimaTotalTime_ms = endTime - startTime;
			if(applyAnimaTotalTime_ms<1)
				return false;
			float durationFloat = applyAnimaTotalTime_ms;
			bReturn = true;
			if(durationFloat<startSubtitleAnimaSet.getDuring()*2){
				// 总时长小于两倍入场动画时长时，头尾动画各占一半
				float applyAnimaTotalTime_ms2 = applyAnimaTotalTime_ms/2;
				clip_anmia_time = (float)applyAnimaTotalTime_ms2/1000;
				clip_anmia_frame = (int)(clip_anmia_time*25);


				if(clip_anmia_alpha_frame>0){
					clip_anmia_alpha_frame =clip_anmia_frame;
				}
				if(clip_anmia_rotate_frame>0){
					clip_anmia_rotate_frame =clip_anmia_frame;
				}
				clip_anmia_time_str = ""+df.format(clip_anmia_time);

				startSubtitleAnimaSet.setDuring(applyAnimaTotalTime_ms2);
				if (endSubtitleAnimaSet != null)
					endSubtitleAnimaSet.setDuring(applyAnimaTotalTime_ms2);
			}

		}

		return bReturn;
	}

	/**
	 * Locale.US keeps the decimal separator a period on every device, so 0.4 is always "0.40" and
	 * never "0,40".
	 */
	DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));


	/**
	 * True only when center_x, center_y and one_height all differ from the -100000 unset marker; a
	 * null sticker is not a template.
	 */
	public static boolean isTextTemplate(BaseSticker baseSticker){
		if(baseSticker == null)
			return false;

		if(baseSticker.center_x != -100000 && baseSticker.center_y != -100000 && baseSticker.one_height != -100000){
			return true;
		}
		return false;
	}



	/**
	 * Turns the fractional centre into a translation from the middle of the play area, and the
	 * fractional height into pixels. Width 1080 and center_x 0.25 give translateX 270 - 540 =
	 * -270. Height 1920 and one_height 0.1 give 192, so the sticker becomes 384 by 192.
	 * Non-positive sizes and non-template stickers are left unchanged.
	 */
	public static void parseTextTemplate_recoverView(BaseSticker baseSticker,int width_play,int height_play){
		if(height_play<=0 || width_play <= 0 )
			return;

		if(!isTextTemplate(baseSticker))
			return;

		baseSticker.translateX = baseSticker.center_x*width_play - width_play/2f;
		baseSticker.translateY = baseSticker.center_y*height_play - height_play/2f;

		baseSticker.textTemplateHeightPx = baseSticker.one_height*height_play;
		baseSticker.setWidth((int)(baseSticker.textTemplateHeightPx*2));
		baseSticker.setHeight((int)(baseSticker.textTemplateHeightPx));

		if(ImageUtils.isYuvLibAvailableCheck()){
			Logger2.i(Logger2.silent?"":"211118p-BaseSticker-parseTextTemplate_recoverView->"
					+"-baseSticker.textTemplateHeightPx->"+ baseSticker.textTemplateHeightPx+"-baseSticker.clip_anima_duration->"+ baseSticker.clip_anima_duration
			);
		}
	}

	/**
	 * Rescales a template sticker from the template's surface width to the play width, but only
	 * after parseDraftTemplate has set draftTemplateChange. With a 720 surface and a 1080 play
	 * width, per is 1.5, so translateX 100 becomes 150. For templates not marked fromAndroid,
	 * width and height also absorb scaleFactor, areaHeight takes the local play height, and
	 * checkTemplate_jsonPath runs, which requires the sticker to be a SubtitleSticker.
	 */
	public static void parseDraftTemplate_recoverView(BaseSticker baseSticker, DraftTemplateData draftTemplateData, int width_play, int height_play_local){

		if(height_play_local<=0 || width_play <= 0 )
			return;

		if(!baseSticker.draftTemplateChange){
			return;
		}

		// Set to the template's height first; the non-Android branch below replaces it with the
		// local height.
		baseSticker.areaHeight = draftTemplateData.height_surfaceView;

		int width_surfaceView = draftTemplateData.width_surfaceView;
		// Guards the division below; in that case only areaHeight has been updated.
		if(width_surfaceView <= 0)
			return;

		float per = (float)width_play/width_surfaceView;
		baseSticker.per_recoverView_temp = per;

		Logger2.i(Logger2.silent?"":"211118p-BaseSticker-parseDraftTemplate_recoverView->"
				+ "-TemplateFromDraftHelper.DpToPx->"+TemplateFromDraftHelper.DpToPx
				+"-subtitleView.getWidth()->"+ width_play+"-baseSticker.getWidth()->"+ baseSticker.getWidth()+"-baseSticker.getHeight()->"+ baseSticker.getHeight()
				+ "\n-baseSticker.translateX->"+baseSticker.translateX+"-baseSticker.translateY->"+baseSticker.translateY
				+ "-per->"+per
				+ "-baseSticker.getScaleFactor()->"+baseSticker.getScaleFactor()
		);

		ImageUtils.isYuvLibAvailableCheck();
		baseSticker.translateX *= per;
		baseSticker.translateY = baseSticker.translateY*per;

		if(!draftTemplateData.fromAndroid){
			// Example: width 400, scaleFactor 0.5 and per 1.5 give 300.
			baseSticker.setWidth((int)(baseSticker.getWidth() * baseSticker.getScaleFactor() * per));
			baseSticker.setHeight((int)(baseSticker.getHeight() * baseSticker.getScaleFactor() * per));

			baseSticker.areaHeight = height_play_local;


			checkTemplate_jsonPath(baseSticker);

		}


		Logger2.i(Logger2.silent?"":"-211011p-BaseSticker-parseDraftTemplate_recoverView-per->"+per+"-draftTemplateData.width_surfaceView->"+draftTemplateData.width_surfaceView+"-width_play->"+ width_play+"-height_play->"+ height_play_local
				+ "\n-baseSticker.getWidth()->"+ baseSticker.getWidth()+"-baseSticker.getHeight()->"+ baseSticker.getHeight()

				+ "\n-baseSticker.areaHeight->"+ baseSticker.areaHeight
				+"-baseSticker.translateX->"+baseSticker.translateX+"-baseSticker.translateY->"+baseSticker.translateY
		);
	}

	/**
	 * Turns the folder-relative names written at export into full paths by prefixing the template
	 * folder, then marks the sticker for parseDraftTemplate_recoverView. It must run once per
	 * loaded sticker, since a second call would prefix again. The font path is rewritten only when
	 * the class is exactly SubtitleSticker, not a subclass of it.
	 */
	public static void parseDraftTemplate(BaseSticker sticker, DraftTemplateData draftTemplateData) {
		String folderPath = draftTemplateData.folderPath;


		sticker.path = folderPath + File.separator + sticker.path;
		sticker.textJsonPropertyPath = folderPath + File.separator + sticker.textJsonPropertyPath;

		if(sticker.getClass().equals(SubtitleSticker.class)){
			SubtitleSticker subtitleSticker = (SubtitleSticker)sticker;
			subtitleSticker.setFontTypefacePath(folderPath + File.separator + subtitleSticker.getFontTypefacePath());
		}

		sticker.draftTemplateChange = true;

	}

	/**
	 * Import side of buildDraftTemplate_pip. Mosaic stickers are skipped here as they were at
	 * export, and the path gets the template folder prefix. A replaceable sticker takes and
	 * removes the first entry of draftTemplateData.reslist. Stickers therefore consume replacement
	 * media in call order, and the list must hold one entry per such sticker.
	 */
	public static void parseDraftTemplate_pip(BaseSticker baseSticker, DraftTemplateData draftTemplateData) {

		if(baseSticker.bPixelation)
			return;

		String folderPath = draftTemplateData.folderPath;
		baseSticker.path = folderPath + File.separator + baseSticker.path;

		Logger2.i("-210918p-BaseSticker-parseDraftTemplate-baseSticker.path->" + baseSticker.path);

		if(baseSticker.DraftTemplateReplace){
			MediaBean mediaBean = draftTemplateData.reslist.remove(0);

			MediaData mediaData = new MediaData();

			QhMediaInfo mediaInfo = AlbumSelectUtils.getInstance().fillFromVideo(mediaData, mediaBean);
			if(!mediaInfo.isPicture()){
				// Centres the kept length in the new video: a 10000 ms video and a 4000 ms sticker
				// give offset 3000. A video shorter than the sticker gives 0 through Math.max.
				baseSticker.lStartOffsetTime = Math.max(0, ( mediaInfo.getDuration() -  baseSticker.getDuration())/2);
				baseSticker.lOrgTime = mediaInfo.getDuration();
				baseSticker.path = mediaData.path;
				baseSticker.width = mediaData.video_width;
				baseSticker.height = mediaData.video_height;

				baseSticker.scaleFactor = 1f;
				baseSticker.scalePIP = 1f;
				baseSticker.rotateDeg = mediaData.mAngle;
			}else {
				// A picture always takes the new path; its size is updated too when the angle or
				// size differs from the template's.
				if(baseSticker.rotateDeg==mediaData.mAngle && baseSticker.width==mediaData.video_width && baseSticker.height==mediaData.video_height){
					baseSticker.path = mediaData.path;
				}
				else{
					baseSticker.path = mediaData.path;
					// 这里个数值 得换
					baseSticker.width = mediaData.video_width;
					baseSticker.height = mediaData.video_height;
				}

			}

		}


	}

	// 文字模板json或字体文件缺失时，换成默认的
	public static void checkTemplate_jsonPath(BaseSticker dest){
		// Assumes dest is a SubtitleSticker, because the cast below is unconditional. A path
		// counts as present only when it names an existing regular file, so a directory or
		// unreadable path is replaced too.
		boolean textJsonPropertyPath_no ;

		if(dest.textJsonPropertyPath==null || dest.textJsonPropertyPath.equals("")){
			textJsonPropertyPath_no = true;
		}else{
			textJsonPropertyPath_no = true;
			try{
				File file = new File(dest.textJsonPropertyPath);
				if(file.exists() && file.isFile()){
					textJsonPropertyPath_no = false;
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		if(textJsonPropertyPath_no){
			dest.textJsonPropertyPath = ConfigJsonPicker.loadEnConfigJson();
		}

		SubtitleSticker subtitleSticker = (SubtitleSticker)dest;
		boolean fontTypefacePath_no ;
		String fontTypefacePath = subtitleSticker.getFontTypefacePath();
		if(fontTypefacePath == null || fontTypefacePath.equals("")){
			fontTypefacePath_no = true;
		}else{
			fontTypefacePath_no = true;
			try{
				File file = new File(fontTypefacePath);
				if(file.exists() && file.isFile()){
					fontTypefacePath_no = false;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}


		if(fontTypefacePath_no){
			subtitleSticker.setFontTypefacePath(DraftCleaner.resolvePath("HeadlineA.ttf", false));
		}
	}
}
