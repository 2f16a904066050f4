/*
 * Holds the whole editing state of one timeline clip, which is a video or an image: trim windows
 * in several time bases, volume and fade settings, rotation, scale and mirror geometry, the crop
 * box, LUT, adjustments, effects, transition, animation and sticker bindings. build_json and parse
 * carry that state through an org.json object, with many numbers stored as strings and some enums
 * as ordinals, while deepCopyTo and clone duplicate it in memory. For draft templates,
 * build_Templatejson rewrites a clip's JSON for export by copying its media, LUT and animation
 * files into a target folder or queuing a video cut. parse_Templatejson reverses this on import:
 * it resolves the relative paths, then calls parse_Templatejson_limitClip and
 * parse_Templatejson_shape_fitIos to rebuild the crop box and centre a replacement resource.
 * Effects move from the mlstEffect filter list to timeline EffectSticker objects through
 * recoverQhEffectFilterToEffectSticker, followed by recoverEffectSticker_BindingId.
 */
package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.fragment.JsScreenInfo;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.helper.EffectHelper;
import com.media.editor.material.lut.LutManager;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.media.editor.video.template.draft.VideoCutData;
import com.qihoo.qme_glue.QhMediaInfo;
import com.qihoo.qme_glue.view.QhDisplayMode;
import com.qihoo.recorder.business.Segment;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhPixelation;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;


import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public and callers change them in place; the static template helpers take the
 * instance to change as their first argument instead of working on this.
 */
public class MediaData implements Serializable{

	/**
	 * Values for type; the template helpers compare MediaBean.type against the same literals 0 and
	 * 1.
	 */
	public static final int TYPE_VIDEO=0;
	public static final int TYPE_IMAGE=1;

	/**
	 * Bit flags OR-ed into mirrorDirection, so 3 means both mirror_horizontal and mirror_portait
	 * are set; each setMirrorBy method toggles one bit.
	 */
	public static final int mirror_horizontal=1;
	public static final int mirror_portait 		 =2;


	/**
	 * Holds TYPE_VIDEO or TYPE_IMAGE; build_Templatejson, fillTemplateInfo and
	 * fillTemplateDuringInfo all branch on it.
	 */
	public int type;

    public Bitmap thumbImage;

    public String thumbPath;//缩略图

	public long timeId;

	/**
	 * Clip id used as the binding id of attached stickers; build_json writes it under bindingId
	 * only when bindingList is non-empty, and deepCopyTo does not copy it.
	 */
	private String mId;

    /**
     * -100000 marks these as unset; parse restores that value when the key is missing or
     * unparsable, and parse_Templatejson_limitClip fills them as fractions of the frame, clamped
     * to at most 1.
     */
    public float limitClipPerWidth=-100000;//限制裁切边距宽百分比
    public float limitClipPerHeight=-100000;//限制裁切边距高百分比

	/**
	 * When true, template import treats the clip as a slot for a user resource (speed rescale,
	 * crop rebuild, resource replacement); when false the clip becomes a fixed, non-editable
	 * preset resource.
	 */
	public boolean DraftTemplateReplace=false;//草稿箱模板预览和裁切数据模式

	public PIPVideoSticker mPIPVideoSticker=null;

	public MediaData(){
		Logger2.i( "kqr02", "191119q-MediaData-构造");
	}
    public int index_temp=0;//用于拖拽移位间暂存
	public int index=-1;//当前视频集合下标
	/**
	 * getRealDuration, getVaildDuration and build_Templatejson all measure this window as endTime
	 * - beginTime.
	 */
	public long beginTime=0;//视频剪切开始时间
	public long endTime;//视频剪切结束时间

    /**
     * picCenterDuration moves the old and crop windows together with beginTime/endTime, and
     * build_Templatejson rebases the old window to start at 0.
     */
    public long beginTimeOld=0;//视频原始剪切开始时间
    public long endTimeOld;//视频原始剪切结束时间

    public long beginCropTime=0;//视频裁剪拖拽开始时间
    public long endCropTime;//视频裁剪拖拽结束时间

    public long beginClipTime=0;
    public long endClipTime;

    public String path;//播放实际信息，指向原始asset
    public String splitPath;

    public int FPS=0;
	public int frame_height=0;
	public int frame_width=0;
	public int frames=0;
	public int in=0;
	public int out=0;
	public int time=0;
	public int video_height=0;
	public int video_width=0;

	/**
	 * The original* and reverse* fields sit alongside path; exported video JSON blanks both paths
	 * and points path at the copied or cut file.
	 */
	public String originalPath;
	public long originalDuration=0;

	public long originalBeginTime=0;
	public long originalEndTime;

	//反转视频asset
	public String reversePath;
	public long reverseBeginTime=0;
	public long reverseEndTime;

    /**
     * Length of the used window; template replacement sets it from endTime - beginTime before
     * fitting a new resource, and picCenterDuration both reads and rewrites it.
     */
    public long duratioin;//原有视频及变速后剪切时长
    public int volume=100;//原视频音量
	public int silenceVolume=100;//原视频音量原始值
    public boolean  bVolumeEaseIn=false;//原视频动态音量渐入
	public boolean  bVolumeEaseOut=false;//原视频动态音量渐出
	/**
	 * -1 until a fade range is chosen; parse reads these with optLong, so a missing key gives 0
	 * rather than -1.
	 */
	public long fadeStartTime=-1;//原视频调音量的开始时间点
	public long fadeEndTime=-1;//原视频调音量的结束时间点
	public int fadeInTime=25;		//原视频默认淡入时间
	public int fadeOutTime=25;		//原视频默认淡出时间

    public String fadeInTimeStr="";
    public String fadeOutTimeStr="";

    public float pitchshift=1;
    public int   inflexionType=-1;

    public int cutToType=-2;
    public int cutToFrameNum=0;
    public float cutToTime=0;

	public float mAngle=0;		//旋转角度
	public float scale_w =1.0f;
	public float scale_h=1.0f;
	/**
	 * build_json saves scale_type by ordinal and parse restores it by index, so reordering
	 * QhDisplayMode changes the meaning of saved drafts.
	 */
	public QhDisplayMode scale_type=QhDisplayMode.Fit;
    /**
     * Bitmask of mirror_horizontal and mirror_portait, where 0 means no mirroring.
     */
    public int mirrorDirection=0;
	public float centreX_Per=0.5f;
	public float centreY_Per=0.5f;
    public String bgColor="#ff000000";

	/**
	 * qh_transtion_end is the no-transition value; isExistTransition and getVaildDuration count a
	 * transition only when it differs and mFrametransition is above 0.
	 */
	public QhTransition mStartTransition=QhTransition.qh_transtion_end;
	public int mFrametransition=0;		//转场整数
	/**
	 * deepCopyTo copies into the target's existing qhlut, mLayerAdjust, beauty and mJsScreenInfo,
	 * while parse assigns fresh qhlut, beauty and mJsScreenInfo objects, so references held from
	 * before a parse go stale.
	 */
	public QhLut qhlut=new QhLut();//lut
	/**
	 * Effect filters on this clip, kept in begin-time order by sort_by_beginTime;
	 * recoverQhEffectFilterToEffectSticker empties the list after turning each entry into a
	 * sticker.
	 */
	public List<QhEffectFilter> mlstEffect=new ArrayList<>();
    public QhVideoAnimFilter qhVideoAnimFilter=new QhVideoAnimFilter(); //动画模板
	public boolean clip_part=false;//画面裁剪

	/**
	 * Effects read from a template's effectlist array; deepCopyTo shares this list object with the
	 * copy instead of duplicating it.
	 */
	public List<QhEffectFilter> templateEffects=new ArrayList<>();

	public QhLayerAdjustWrapper mLayerAdjust=new QhLayerAdjustWrapper();
	public List<QhPixelation> mlstPixelation=new ArrayList<>();//马赛克

    public List<RecordSubtitleStickerNew> mlstAISubtilte=new ArrayList<>();
    public SubtitleBean mAiSubtitleBean=null;//ai字幕场景对象
    public List<Segment> mlistCombineSegments=new ArrayList<>();
    public JsScreenInfo mJsScreenInfo=new JsScreenInfo();
    public boolean bCombineFinished=false;

    public double dbSpeed=1.0;//变速，1.0为原速

	public QhBeauty beauty=new QhBeauty();//美颜

	/**
	 * Only parse fills this, from the saved bindingId key; it is separate from mId, which setId
	 * changes.
	 */
	private String bindingId="-1";
	/**
	 * remova_binding and replace_binding swap in a different list object, so a list obtained from
	 * get_bindingList can go stale after either call.
	 */
	private List<StickerObject> bindingList=new ArrayList<>();
	public int focusType=-1;
	public int focusIntensity=0;
	public String shakeEffect="";

	//镜头预设
	public boolean bPresetRes=false;//是否为镜头预设资源
	public boolean bPresetEditable=false;// 是否可编辑
	public String strPresetPath;// 原始预设asset路径

    public boolean bLoop=false;

	public long during_original_fixed=-1;

	//讯飞字幕记录
    public List<Integer> mlstXunfeiSubtilteIds=new ArrayList<>();
	@Deprecated
	public boolean xfSubtitleRecognize=false;
	@Deprecated
	public boolean xfSubtitleBatchCreateOver=false;
	public int xfSubtitleType=-1;

	public float transform_clip_left;//当前裁切左边框
	public float transform_clip_top;//当前裁切顶部框
	public float transform_clip_right;//当前裁切右边框
	public float transform_clip_bottom;//当前裁切下边框
	public float transform_clip_center_x=0.5f;//当前裁切中心点
	public float transform_clip_center_y=0.5f;//当前裁切中心点

    /**
     * Crop-box corners as fractions of the frame, or -100000 when unset;
     * parse_Templatejson_limitClip sets all eight around a centred box.
     */
    public float clipPointLeftTop_x=-100000;
    public float clipPointLeftTop_y=-100000;
    public float clipPointRightTop_x=-100000;
    public float clipPointRightTop_y=-100000;
    public float clipPointLeftBottom_x=-100000;
    public float clipPointLeftBottom_y=-100000;
    public float clipPointRightBottom_x=-100000;
    public float clipPointRightBottom_y=-100000;
    /**
     * -100000 until set; limitRectShape_Centre copies the limit sizes here, and
     * parse_Templatejson_limitClip reuses them only when both lie strictly between 0.1 and 0.97.
     */
    public float clipWidth=-100000;//裁剪的框宽
    public float clipHeight=-100000;//裁剪的框高
    /**
     * Size of the covering box that limitRectShape_Centre derives, relative to the frame, or
     * -100000 until computed.
     */
    public float transform_clip_width_origin=-100000;
    public float transform_clip_height_origin=-100000;

	public boolean applyToAll=false;

	public MediaStyle mediaStyle=MediaStyle.normal;

	public String invariantId;

	public String audioPath;

	/**
	 * Stickers made by recoverQhEffectFilterToEffectSticker and waiting for
	 * recoverEffectSticker_BindingId, which registers them and then clears the list.
	 */
	List<EffectSticker> mTempEffectList=new ArrayList<>();

	/**
	 * Centres a crop box of limitClipPerWidth x limitClipPerHeight in the frame and scales the
	 * media so it just covers that box. The parameter named limitClipPerWidth is the frame's
	 * width/height ratio (callers pass videoWidth/videoHight), and sizes are measured with a frame
	 * height of 1 and a width equal to that ratio. The results go to scale_w/scale_h, the centre,
	 * clipWidth/clipHeight, the *_origin sizes and the four transform_clip_* margins.
	 */
	public static void limitRectShape_Centre(MediaData mediaData,float limitClipPerWidth){


		// Crop box in frame units: the width is scaled by the ratio, while the height is already a
		// fraction of 1.
		float h = mediaData.limitClipPerHeight*1.0f;
		float w = mediaData.limitClipPerWidth*limitClipPerWidth;

		float fw = mediaData.video_width;
		float fh = mediaData.video_height;
		float cw = w;
		float ch = h;

		float bih = cw;
		float bih_h =ch;

		// bih x bih_h stretches the crop box to the media's aspect ratio along one axis, which
		// gives the smallest media-shaped box that covers it. Example: ratio 1, limits 0.5 x 0.5,
		// media 1920x1080 (fwh 1.778); since 1.778 > 1, bih = 0.5*1.778 = 0.889 and bih_h stays
		// 0.5.
		float fwh=fw/fh;

		if(fwh>bih/bih_h){
			bih = ch*fwh;
		}else{
			bih_h = cw/fwh;
		}

		float mAngle = mediaData.mAngle;

		// Scale is taken along the axis where the media is wider than the frame ratio; in the
		// example fwh 1.778 > 1, so scale = 0.889/1 = 0.889.
		if (fwh > limitClipPerWidth) {
			mediaData.scale_w = mediaData.scale_h = bih / limitClipPerWidth;
		} else {
			mediaData.scale_w =  mediaData.scale_h = bih_h / 1f;
		}


		mediaData.centreX_Per = 0.5f;
		mediaData.centreY_Per = 0.5f;

		mediaData.clipWidth = mediaData.limitClipPerWidth;
		mediaData.clipHeight = mediaData.limitClipPerHeight;

		mediaData.transform_clip_width_origin = bih/limitClipPerWidth;
		mediaData.transform_clip_height_origin = bih_h/1f;

		// Margin on each side as a fraction of the covering box. In the example this is
		// (0.889-0.5)/2/0.889 = 0.219 left and right, and (0.5-0.5)/2/0.5 = 0 top and bottom.
		mediaData.transform_clip_right = mediaData.transform_clip_left = (bih - cw) / 2f/ bih;
		mediaData.transform_clip_bottom = mediaData.transform_clip_top = (bih_h - ch) / 2f/bih_h;

		Logger2.i( "-211028p-MediaData-limitRectShape_Centre-mediaData.limitClipPerWidth->" + mediaData.limitClipPerWidth + "-mediaData.limitClipPerHeight->" + mediaData.limitClipPerHeight + "-mediaData.transform_clip_center_x->" + mediaData.transform_clip_center_x + "-mediaData.transform_clip_center_y->" + mediaData.transform_clip_center_y+
				"\n-mediaData.clipPointLeftTop_x->" + mediaData.clipPointLeftTop_x + "-mediaData.clipPointLeftTop_y->" + mediaData.clipPointLeftTop_y + "-mediaData.clipPointRightTop_x->" + mediaData.clipPointRightTop_x + "-mediaData.clipPointRightTop_y->" + mediaData.clipPointRightTop_y+
				"-mediaData.clipPointLeftBottom_x->" + mediaData.clipPointLeftBottom_x + "-mediaData.clipPointLeftBottom_y->" + mediaData.clipPointLeftBottom_y + "-mediaData.clipPointRightBottom_x->" + mediaData.clipPointRightBottom_x + "-mediaData.clipPointRightBottom_y->" + mediaData.clipPointRightBottom_y+
				"\n-mediaData.clipWidth->" + mediaData.clipWidth + "-mediaData.clipHeight->" + mediaData.clipHeight
				+ "-mediaData.transform_clip_width_origin->" + mediaData.transform_clip_width_origin + "-mediaData.transform_clip_height_origin->" + mediaData.transform_clip_height_origin+
				"-mediaData.transform_clip_left->" + mediaData.transform_clip_left + "-mediaData.transform_clip_top->" +mediaData.transform_clip_top
				+ "-mediaData.scale_w->" + mediaData.scale_w);
	}
	/**
	 * Turns a clip loaded from a template folder into a usable one. Relative media, LUT and
	 * animation paths get td.folderPath in front, LUT keyframes are restored from their
	 * string-keyed form, then the crop box is rebuilt and, in replace mode, the next resource from
	 * td.reslist is fitted in. Each run prefixes the paths again and consumes one reslist entry,
	 * so it belongs once per parsed clip.
	 */
	public static void parse_Templatejson(MediaData mediaData, DraftTemplateData td){


		mediaData.path=td.folderPath+ File.separator+mediaData.path;//模板目录下的相对路径转为完整路径
		//lut滤镜地址处理
		if(mediaData.qhlut!=null){
			// Only a non-empty LUT path is made absolute; an empty one stays empty.
			if(mediaData.qhlut.sLutPath!=null&&!mediaData.qhlut.sLutPath.equals("")){
				mediaData.qhlut.sLutPath=td.folderPath+ File.separator+mediaData.qhlut.sLutPath;
			}
			// The existence check only feeds the log line, and it runs only when
			// isYuvLibAvailableCheck passes.
			if (ImageUtils.isYuvLibAvailableCheck()) {
				try{
					File file=new File(mediaData.qhlut.sLutPath);
					Logger2.i("-211021p-MediaData-parse_Templatejson-mediaData.qhlut.sLutPath->"+mediaData.qhlut.sLutPath+"-exists->"+file.exists());
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			// build_Templatejson saves keyframes under string keys in mapKeyFrameDatas_str; here
			// they become Long keys again, e.g. "1500" becomes 1500L. The numeric map is emptied
			// even when there are no string entries, and a non-numeric key throws out of this
			// method.
			mediaData.qhlut.mapKeyFrameDatas.clear();
			if(mediaData.qhlut.mapKeyFrameDatas_str!=null&&mediaData.qhlut.mapKeyFrameDatas_str.size()>0){
				mediaData.qhlut.mapKeyFrameDatas.clear();
				Set<Map.Entry<String, Double>> entries = mediaData.qhlut.mapKeyFrameDatas_str.entrySet();
				for (Map.Entry<String, Double> en : entries) {
					mediaData.qhlut.mapKeyFrameDatas.put(Long.valueOf(en.getKey()),en.getValue());
				}
			}
        }

		//动画模板地址处理
		if(mediaData.qhVideoAnimFilter!=null){
        	// filterPath gets the prefix only when animation_type is non-empty, so a filterPath
        	// without a type stays relative.
        	if(mediaData.qhVideoAnimFilter.animation_type!=null&&mediaData.qhVideoAnimFilter.animation_type.length()>0) {
				mediaData.qhVideoAnimFilter.filterPath= td.folderPath + File.separator + mediaData.qhVideoAnimFilter.filterPath;
			}
		}

		// Fixed template clips become non-editable preset resources; strPresetPath records the
		// resolved path, so isOriginalPresetPath stays true until path is replaced.
		if(!mediaData.DraftTemplateReplace){
			mediaData.bPresetRes=true;
			mediaData.bPresetEditable=false;
			mediaData.strPresetPath=mediaData.path;//路径初始值
		}

		//变速
		if(mediaData.DraftTemplateReplace&&mediaData.dbSpeed!=1.0){
			// Under a speed change the exported end holds the cut length at original speed (see
			// build_Templatejson); dividing by dbSpeed gives the timeline length, e.g. 6000 at
			// speed 2.0 becomes 3000, and the old and original ends follow it.
			long dur=(long)((double)mediaData.endTime/mediaData.dbSpeed);
			mediaData.endTime=dur;
			mediaData.originalEndTime=mediaData.endTimeOld=mediaData.endTime;
		}

		//按照裁切模式初始化外形信息
    	parse_Templatejson_limitClip(mediaData,td);

		//替换模式下用资源列表的第一个填充
		if(null != td && null != td.reslist && td.reslist.size() > 0 && mediaData.DraftTemplateReplace){
			// remove(0) takes the resource out of the shared td.reslist, so successive clips get
			// successive resources in list order.
			parse_Templatejson_shape_fitIos(mediaData, td.reslist.remove(0),(float)td.videoWidth/td.videoHight,false);
		}

	Logger2.i( "-210917p-MediaData-parse_Templatejson-mediaData.path->" +mediaData.path);
	Logger2.i( "-210917p-MediaData-parse_Templatejso-mediaData.clipWidth->" + mediaData.clipWidth + "-mediaData.clipHeight->" + mediaData.clipHeight + "-mediaData.transform_clip_width_origin->" + mediaData.transform_clip_width_origin + "-mediaData.transform_clip_height_origin->" + mediaData.transform_clip_height_origin);

	}

	//裁切数据对齐和容错
	public static  void parse_Templatejson_limitClip(MediaData mediaData, DraftTemplateData td){


	// Everything below runs only for replace-mode slots; other clips keep the crop fields they
	// were parsed with.
	if(mediaData.DraftTemplateReplace){//模板预览替换

		float strWH=(float)td.videoWidth/td.videoHight;
	// Android-made templates either reuse clipWidth/clipHeight or derive the box from scale_w;
	// other templates map clipWidth/clipHeight through the rotation check.
	if(td.fromAndroid){//当前模板由android生成
		// When the stored video size differs from the frame size, the file is probed and, for a 90
		// or 270 degree rotation, its width and height are swapped before being stored.
		if(mediaData.video_width!=mediaData.frame_width||mediaData.video_height!=mediaData.frame_height){
			QhMediaInfo qhMediaInfo=new QhMediaInfo(mediaData.path);
		if(qhMediaInfo.getDirect()==90||qhMediaInfo.getDirect()==270) {
			mediaData.video_width=qhMediaInfo.getHeight();
			mediaData.video_height= qhMediaInfo.getWidth();
		}else {
			mediaData.video_width = qhMediaInfo.getWidth();
			mediaData.video_height = qhMediaInfo.getHeight();
		}
		}

		// Stored clip sizes are used only when both are set and strictly between 0.1 and 0.97; any
		// other value, including a near-full box, falls through to deriving the box from scale_w.
		if(mediaData.clipHeight!=-100000&&mediaData.clipHeight>0.1&&mediaData.clipHeight<0.97
				&&mediaData.clipWidth!=-100000&&mediaData.clipWidth>0.1&&mediaData.clipWidth<0.97){
			mediaData.limitClipPerWidth=mediaData.clipWidth;
			mediaData.limitClipPerHeight=mediaData.clipHeight;

		}else{
			//模板生成裁切
			float fwh=(float)mediaData.video_width/mediaData.video_height;
			float bih;
			float bih_h;

			// Wider media fills scale_w*ratio in width, narrower media fills scale_w in height.
			// Example: ratio 1, scale_w 0.8, media ratio 1.778 gives bih 0.8 and bih_h 0.8/1.778 =
			// 0.45, so the limits are 0.8 x 0.45.
			if(fwh>strWH){
				bih = mediaData.scale_w*strWH;
				bih_h = bih/fwh;
			}else{
				bih_h = mediaData.scale_w*1.0f;
				bih = fwh*bih_h;
			}

			// True only for whole odd multiples of 90: 90 gives (90+360)/90 = 5 and 5 % 2 = 1, and
			// -90 gives 270/90 = 3; 45 gives 4.5 % 2 = 0.5, and 0 gives 4 % 2 = 0.
			if((mediaData.mAngle%360+360)/90%2==1){
				mediaData.limitClipPerWidth = bih_h/strWH;
				mediaData.limitClipPerHeight = bih/1f;
			}else {
				mediaData.limitClipPerWidth = bih / strWH;
				mediaData.limitClipPerHeight = bih_h / 1f;
			}
		}

		}else {
		if ((mediaData.mAngle % 360 + 360) / 90 % 2 == 1) {//旋转90度或270度时宽高互换

			// Swaps the axes in frame units: ratio 2, clipWidth 0.25 and clipHeight 0.8 give a
			// width limit of 0.8/2 = 0.4 and a height limit of 0.25*2 = 0.5.
			float h = mediaData.clipHeight * 1.0f;
			float w = mediaData.clipWidth * strWH;
			mediaData.limitClipPerWidth = h / strWH;
			mediaData.limitClipPerHeight =w/ 1f;

		} else {

			mediaData.limitClipPerWidth = mediaData.clipWidth;
			mediaData.limitClipPerHeight = mediaData.clipHeight;

		}
		}

		// Clamps each limit to the whole frame.
		if(mediaData.limitClipPerWidth>1){
			mediaData.limitClipPerWidth=1;
		}
		if(mediaData.limitClipPerHeight>1){
			mediaData.limitClipPerHeight=1;
		}

		float h = mediaData.limitClipPerHeight*1.0f;
		float w = mediaData.limitClipPerWidth*strWH;
		float diffw=strWH-w;
		float diffh=1f-h;
		float diffw_2=diffw/2f;
		float diffh_2=diffh/2f;
		// The box is always centred: a width limit of 0.6 puts the left corners at x = (1-0.6)/2 =
		// 0.2 and the right corners at 0.8; y works the same way with the height limit.
		mediaData.transform_clip_center_x = 0.5f;
		mediaData.transform_clip_center_y = 0.5f;

		//关键点置位
		mediaData.clipPointLeftTop_x=diffw_2/strWH;
		mediaData.clipPointLeftTop_y=diffh_2/1f;
		mediaData.clipPointRightTop_x=(strWH-diffw_2)/strWH;
		mediaData.clipPointRightTop_y=(diffh_2)/1f;

		mediaData.clipPointLeftBottom_x=diffw_2/strWH;
		mediaData.clipPointLeftBottom_y=(1f-diffh_2)/1f;
		mediaData.clipPointRightBottom_x=(strWH-diffw_2)/strWH;
		mediaData.clipPointRightBottom_y=(1f-diffh_2)/1f;

		Logger2.i( "-211028p-MediaData-parse_Templatejson_limitClip-mediaData.limitClipPerWidth->" + mediaData.limitClipPerWidth + "-mediaData.limitClipPerHeight->" + mediaData.limitClipPerHeight + "-mediaData.transform_clip_center_x->" + mediaData.transform_clip_center_x + "-mediaData.transform_clip_center_y->" + mediaData.transform_clip_center_y+
						"\n-mediaData.clipPointLeftTop_x->" + mediaData.clipPointLeftTop_x + "-mediaData.clipPointLeftTop_y->" + mediaData.clipPointLeftTop_y + "-mediaData.clipPointRightTop_x->" + mediaData.clipPointRightTop_x + "-mediaData.clipPointRightTop_y->" + mediaData.clipPointRightTop_y+
				"-mediaData.clipPointLeftBottom_x->" + mediaData.clipPointLeftBottom_x + "-mediaData.clipPointLeftBottom_y->" + mediaData.clipPointLeftBottom_y + "-mediaData.clipPointRightBottom_x->" + mediaData.clipPointRightBottom_x + "-mediaData.clipPointRightBottom_y->" + mediaData.clipPointRightBottom_y);
	}

}

	//用新资源替换，并按裁切比例居中填充
	public static  void parse_Templatejson_shape_fitIos(MediaData mediaData,MediaBean mb,float strWH,boolean forEdit){

		// Changes only replace-mode slots or edit calls. The slot's length is kept and the new
		// resource is probed into a scratch MediaData; a video is then trimmed to a window of that
		// length centred in the source, and the crop shape is recentred for the frame ratio strWH.
		if(forEdit||mediaData.DraftTemplateReplace){//模板预览替换
			MediaData tmp_mediaData =new MediaData();
			mediaData.duratioin=mediaData.endTime-mediaData.beginTime;

			if(mb.type== 0) {//视频
                QhMediaInfo qhMediaInfo=AlbumSelectUtils.getInstance().fillFromVideo(tmp_mediaData, mb);

				// Centred trim: a 10000-long source and a 4000 slot give beginTime (10000-4000)/2
				// = 3000 and endTime 10000-3000 = 7000, while the old window spans the whole
				// source.
				mediaData.beginTime = (qhMediaInfo.getDuration()-mediaData.duratioin)/2;
				mediaData.endTime = (qhMediaInfo.getDuration()-mediaData.beginTime);
				mediaData.beginTimeOld = 0;
				mediaData.endTimeOld = qhMediaInfo.getDuration();
				mediaData.originalDuration=qhMediaInfo.getDuration();
                // Under a speed change the window instead starts at 0 and runs for the slot
                // length.
                if(mediaData.dbSpeed!=1.0){
					mediaData.beginTime= 0;;
					mediaData.endTime=mediaData.duratioin;
					mediaData.beginTimeOld= 0;;
					mediaData.endTimeOld=mediaData.endTime;
				}

				// Only path, angle, type, duration and sizes come from the probed copy; the slot's
				// effects, LUT and other settings stay as they were.
				mediaData.path=tmp_mediaData.path;
				mediaData.mAngle=tmp_mediaData.mAngle;
				mediaData.type=mb.type;
                mediaData.originalDuration=qhMediaInfo.getDuration();
                mediaData.video_width=tmp_mediaData.video_width;;
                mediaData.video_height=tmp_mediaData.video_height;
				mediaData.frame_height=tmp_mediaData.frame_height;
				mediaData.frame_width=tmp_mediaData.frame_width;

				limitRectShape_Centre(mediaData,strWH);

			}else if(mb.type== 1) {//图片
				QhMediaInfo qhMediaInfo=AlbumSelectUtils.getInstance().fillFromImage(tmp_mediaData, mb);

                    // An image with the same angle and size as the slot only swaps its path before
                    // recentring; otherwise its angle, type, duration and sizes are taken over as
                    // well.
                    if(mediaData.mAngle==tmp_mediaData.mAngle
                    &&mediaData.video_width==tmp_mediaData.video_width
                    &&mediaData.video_height==tmp_mediaData.video_height){

                        mediaData.path=tmp_mediaData.path;
                        limitRectShape_Centre(mediaData,strWH);
                    }else {
                        mediaData.path=tmp_mediaData.path;
                        mediaData.mAngle=tmp_mediaData.mAngle;
                        mediaData.type=mb.type;
                        mediaData.originalDuration=qhMediaInfo.getDuration();
                        mediaData.video_width=tmp_mediaData.video_width;;
                        mediaData.video_height=tmp_mediaData.video_height;
						mediaData.frame_height=tmp_mediaData.frame_height;
						mediaData.frame_width=tmp_mediaData.frame_width;
						limitRectShape_Centre(mediaData,strWH);
						Logger2.i( "-210917p-MediaData-parse_Templatejson-mediaData.path->" +mediaData.path);

                    }
			}

		}

	}




	/**
	 * Follows the same video and image rules as parse_Templatejson_shape_fitIos, but removes the
	 * resource from td.reslist itself and computes the ratio from td.
	 */
	public static  void parse_Templatejson_shape_fitIos__old(MediaData mediaData, DraftTemplateData td, boolean forEdit){


		ImageUtils.isYuvLibAvailableCheck();
			if (forEdit||mediaData.DraftTemplateReplace) {//模板预览替换
				// In this mode td.reslist must not be empty, since remove(0) on an empty list
				// throws.
				MediaBean mb = td.reslist.remove(0);//每次用第一个
				MediaData tmp_mediaData =new MediaData();
				mediaData.duratioin=mediaData.endTime-mediaData.beginTime;

				if(mb.type== 0) {//视频
					QhMediaInfo qhMediaInfo=AlbumSelectUtils.getInstance().fillFromVideo(tmp_mediaData, mb);

					mediaData.beginTime = (qhMediaInfo.getDuration()-mediaData.duratioin)/2;
					mediaData.endTime = (qhMediaInfo.getDuration()-mediaData.beginTime);
					mediaData.beginTimeOld = 0;
					mediaData.endTimeOld = qhMediaInfo.getDuration();
                    mediaData.originalDuration=qhMediaInfo.getDuration();
                    if(mediaData.dbSpeed!=1.0){
						mediaData.beginTime= 0;;
						mediaData.endTime=mediaData.duratioin;
						mediaData.beginTimeOld= 0;;
						mediaData.endTimeOld=mediaData.endTime;
					}

					mediaData.path=tmp_mediaData.path;
					mediaData.mAngle=tmp_mediaData.mAngle;
					mediaData.type=mb.type;
                    mediaData.originalDuration=qhMediaInfo.getDuration();
                    mediaData.video_width=tmp_mediaData.video_width;;
                    mediaData.video_height=tmp_mediaData.video_height;
					mediaData.frame_height=tmp_mediaData.frame_height;
					mediaData.frame_width=tmp_mediaData.frame_width;

                    limitRectShape_Centre(mediaData,(float) td.videoWidth/td.videoHight);

				}else if(mb.type== 1) {//图片
					QhMediaInfo qhMediaInfo=AlbumSelectUtils.getInstance().fillFromImage(tmp_mediaData, mb);

                    if(mediaData.mAngle==tmp_mediaData.mAngle
                    &&mediaData.video_width==tmp_mediaData.video_width
                    &&mediaData.video_height==tmp_mediaData.video_height){

                        mediaData.path=tmp_mediaData.path;
                        limitRectShape_Centre(mediaData,(float) td.videoWidth/td.videoHight);
                    }else {
                        mediaData.path=tmp_mediaData.path;
                        mediaData.mAngle=tmp_mediaData.mAngle;
                        mediaData.type=mb.type;
                        mediaData.originalDuration=qhMediaInfo.getDuration();
                        mediaData.video_width=tmp_mediaData.video_width;;
                        mediaData.video_height=tmp_mediaData.video_height;
						mediaData.frame_height=tmp_mediaData.frame_height;
						mediaData.frame_width=tmp_mediaData.frame_width;
						limitRectShape_Centre(mediaData,(float) td.videoWidth/td.videoHight);
						Logger2.i( "-210917p-MediaData-parse_Templatejson-mediaData.path->" +mediaData.path);

                    }
				}

			}

	}

    /**
     * Adds a sticker only once; a duplicate by equals is logged and not added again.
     */
    public void add_binding(StickerObject mStickerObject) {
		Logger2.i("kqr02", "191119q-MediaData-add_binding-id->" + this.mId + "-StickerObject->" + mStickerObject);
        if(!bindingList.contains(mStickerObject)){
        	bindingList.add(mStickerObject);
		}else{
			Logger2.e("kqr02", "191119q-MediaData-add_binding-contains");
		}

    }


    /**
     * Links the filter to its sticker and re-sorts mlstEffect by begin time; it does not add the
     * filter to mlstEffect.
     */
    public void add_effect_at_index(QhEffectFilter mQhEffectFilter, EffectSticker sticker ) {
            mQhEffectFilter.effectSticker=sticker;

			//每次插入都自动排序
			sort_by_beginTime();

	}
	/**
	 * Rewrites jsonObj into template form, reading path, qhlut and video_anim from it, so it
	 * expects build_json output there. The media is copied into targetFolder under a derived name
	 * or queued for cutting, times are rebased to start at 0, and LUT and animation files are
	 * copied into lutmap and video_anim subfolders with relative paths. Returns 0 on every path;
	 * errors are logged and swallowed.
	 */
	public int build_Templatejson(JSONObject jsonObj, DraftTemplateExportData draftTemplateExportData){
		if(jsonObj==null)
			return 0;
		try{

			String targetFolder=draftTemplateExportData.targetFolder;

			String strPath=jsonObj.optString("path","");

			// Images (type 1) are always copied whole.
			if(type==1){
				boolean b_JsonDraftRepalce=DraftTemplateReplace;
				if(DraftTemplateReplace){
					jsonObj.put("DraftTemplateReplace", true);
				}

				File file=new File(strPath);
				// The name comes from HashUtil.computeHash of the path string, the file length and
				// the extension; an existing file of that name is not copied again.
				strPath = HashUtil.computeHash(strPath)+"_"+ Tools.getFileLength(file)  + "."+ ImageUtils.getFileExtension(strPath);
				String destPath=targetFolder+ File.separator +strPath;
				File destFile=new File(destPath);
				if(!destFile.exists()) {
					destFile.getParentFile().mkdirs();
					destFile.createNewFile();
					ImageUtils.copyFileChannel(file, destFile);
				}
				jsonObj.put("path", strPath);
				// An image has no source offset, so every time field becomes 0..dur, e.g. a
				// 3000-4000 window becomes 0..1000.
				long dur=endTime-beginTime;
				//开始时间置为0，结束时间置为时长
				jsonObj.put("begin_time", 0L);
				jsonObj.put("end_time", dur);
				jsonObj.put("begin_time_old", 0L);
				jsonObj.put("end_time_old", dur);
				jsonObj.put("original_begin_time", 0L);
				jsonObj.put("original_end_time", dur);
				jsonObj.put("duration", dur);



			}else {

				boolean b_JsonDraftRepalce=DraftTemplateReplace;

				if(DraftTemplateReplace){
					jsonObj.put("DraftTemplateReplace", true);
				}


                File file=new File(strPath);

				// Cut range at original speed: a 1000-3000 window at speed 2.0 becomes 2000-6000,
				// and if originalDuration is 5000 the end is clamped to 5000.
				long dur_real=(long)((double)(beginTime)*dbSpeed);	//按原速换算的开始时间
                long dur_real_e=(long)((double)(endTime)*dbSpeed);	//按原速换算的结束时间

					//变速时不超出原始时长
					if(dbSpeed!=1.0d&&originalDuration>0) {
						if (dur_real_e > originalDuration) {
							dur_real_e = originalDuration;
						}
						if (dur_real > originalDuration) {
							dur_real = originalDuration;
						}
					}
                // The cut range is part of the name, so different cuts of one file export as
                // different files.
                String destName = HashUtil.computeHash(strPath)+"_"+ Tools.getFileLength(file)  + "_" + dur_real + "_" + dur_real_e+ "_" +"."+ImageUtils.getFileExtension(strPath);

				String destPath=targetFolder+ File.separator +destName;
				File destFile=new File(destPath);

				// A window that starts at 0 and ends within 26 of the probed duration is copied
				// whole. Any other window is queued as a VideoCutData in nVideoCutDataList unless
				// destFile already exists; no cutting happens here.
				QhMediaInfo qhMediaInfo=new QhMediaInfo(strPath);
				//整段使用时直接复制，否则登记裁切任务
					if(dur_real==0&&Math.abs(dur_real_e-qhMediaInfo.getDuration())<26){

				if(!destFile.exists()) {
					destFile.getParentFile().mkdirs();
					destFile.createNewFile();
					ImageUtils.copyFileChannel(file, destFile);
				}
				}else {

					if(!destFile.exists()) {
						VideoCutData cutData=new VideoCutData();
						cutData.beginTime=dur_real;
						cutData.endTime=dur_real_e;
						cutData.path_src=strPath;
						cutData.path_dest=destFile.getAbsolutePath();
						draftTemplateExportData.nVideoCutDataList.add(cutData);
					}

				// Only the cut branch rebases the time fields; a whole-file copy keeps the times
				// already in jsonObj.
				jsonObj.put("path", destName);
				long dur=endTime-beginTime;
				long dur_end=dur;
				long dur_old=endTimeOld - beginTimeOld;
				long dur_original=originalEndTime - originalBeginTime;
				// dur_cut is the length at original speed: with no speed change it equals dur,
				// while the unclamped 2000-6000 example gives 4000 against a dur of 2000.
				long dur_cut=dur_real_e - dur_real;

                // Under a speed change, end, old end and original end all take the source-time cut
                // length dur_cut.
                if(dbSpeed!=1.0d){
					dur_old=dur_end=dur_original=dur_cut;
				}
				jsonObj.put("begin_time", 0L);
				jsonObj.put("end_time", dur_end);
				jsonObj.put("begin_time_old", 0L);
				jsonObj.put("end_time_old", dur_old);
				jsonObj.put("original_begin_time", 0L);
				jsonObj.put("original_end_time", dur_original);
				jsonObj.put("duration", dur);
				jsonObj.put("originalDuration", dur_cut);
				Logger2.i("-211014p-MediaData-build_Templatejson-beginTime->"+beginTime+"-endTime->"+endTime+"\n-beginTime_real->"+dur_real+"-endTime_real->"+dur_real_e+
				"\n-beginTimeOld->"+beginTimeOld+"-endTimeOld->"+endTimeOld
						+"\n-originalBeginTime->"+originalBeginTime+"-originalEndTime->"+originalEndTime+
				"\n-originalDuration->"+originalDuration+"-dbSpeed->"+dbSpeed);
				}

				//已拷贝的资源清空原始和反转路径
	            jsonObj.put("originalPath", "");
				// Runs for both video branches: the original and reverse paths are cleared and
				// path is set to the exported name.
				jsonObj.put("reversePath", "");
				jsonObj.put("path", destName);
			}


		try {
			// The LUT travels as a JSON string and is parsed into a separate QhLut, so this clip's
			// own qhlut is untouched while the path is made relative and the keyframes are
			// rewritten.
			String qhlutstr = jsonObj.optString("qhlut", "");
			if (qhlutstr != null && !qhlutstr.equals("")) {
				QhLut qhl = JSON.parseObject(qhlutstr, new TypeReference<QhLut>() {
				});
				if (qhl.sLutPath != null && !qhl.sLutPath.equals("")) {
					File file = new File(qhl.sLutPath);
					String strPath_lut = "lutmap" + File.separator + HashUtil.computeHash(qhl.sLutPath) + "." + ImageUtils.getFileExtension(qhl.sLutPath);
					String strPath_dest = targetFolder + File.separator  + strPath_lut;

					File destFile = new File(strPath_dest);
					if(!destFile.exists()) {
						ImageUtils.copyFileChannel(file, ImageUtils.createFile(destFile.getAbsolutePath()));
					}

					qhl.sLutPath = strPath_lut;
					// Keyframe keys become strings, e.g. 1500L becomes "1500", the form
					// parse_Templatejson turns back into Long keys; the numeric map is cleared so
					// only the string form is written.
					qhl.mapKeyFrameDatas_str.clear();
					Set<Map.Entry<Long, Double>> entries = qhl.mapKeyFrameDatas.entrySet();
					for (Map.Entry<Long, Double> en : entries) {
						qhl.mapKeyFrameDatas_str.put(String.valueOf(en.getKey()),en.getValue());
					}

					qhl.mapKeyFrameDatas.clear();
					String qhlStr_build = JSON.toJSONString(qhl);
					jsonObj.put("qhlut", qhlStr_build);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

			try {
				// Same copy-once pattern for the animation file, stored under video_anim with a
				// name taken from the hashed path.
				String qhvideostr = jsonObj.optString("video_anim", "");
				if(qhvideostr!=null&&!qhvideostr.equals("")) {
					JSONObject jSONObject_m=new JSONObject(qhvideostr);
					String strFilterPath=jSONObject_m.optString("filterPath","");
					if(strFilterPath!=null&&!strFilterPath.equals("")){
						File file=new File(strFilterPath);
						String strFilterPath_onlyName="video_anim"+File.separator+HashUtil.computeHash(strFilterPath) + "."+ ImageUtils.getFileExtension(strFilterPath);
						String destPath=targetFolder+ File.separator +strFilterPath_onlyName;
						File destFile=new File(destPath);
						if(!destFile.exists()) {
						ImageUtils.copyFileChannel(file, ImageUtils.createFile(destFile.getAbsolutePath()));
					}
						jSONObject_m.put("filterPath", strFilterPath_onlyName);
						jsonObj.put("video_anim", jSONObject_m.toString());
					}

				}

			}catch (Exception e) {
				e.printStackTrace();
			}

			Logger2.e("-210915p-MediaData-build_Templatejson-99->");

			}catch (Exception e){
			Logger2.e("-210915p-MediaData-build_Templatejson-e.printStackTrace()->"+e);
			e.printStackTrace();
			}

		return 0;
	}

	/**
	 * Writes every persisted field into jsonObj for parse to read back. Many numbers and booleans
	 * go in as strings (""+x), which parse reads with Float.parseFloat or Integer.parseInt, and
	 * nested objects go in as fastjson strings. Returns 0 only for a null jsonObj and 1 otherwise,
	 * even when a put failed and was logged, leaving every key after the failure unwritten.
	 */
	public int build_json(JSONObject jsonObj){
 	if(jsonObj==null){
 		return 0;
	}

	 try{
	 	jsonObj.put("timeId",timeId);
	 	jsonObj.put("FPS",FPS);
		jsonObj.put("frame_height",frame_height);
		jsonObj.put("frame_width",frame_width);
		jsonObj.put("frames",frames);
		jsonObj.put("in",in);
		jsonObj.put("out",out);
		jsonObj.put("path",path);
		jsonObj.put("original_path",originalPath);
		jsonObj.put("reverse_path",reversePath);
		jsonObj.put("time",time);
		jsonObj.put("video_height",video_height);
		jsonObj.put("video_width",video_width);
		jsonObj.put("end_time",endTime);
		jsonObj.put("begin_time",beginTime);
		jsonObj.put("end_time_old",endTimeOld);
		jsonObj.put("begin_time_old",beginTimeOld);
		jsonObj.put("original_begin_time",originalBeginTime);
		jsonObj.put("original_end_time",originalEndTime);
		jsonObj.put("reverse_begin_time",reverseBeginTime);
		jsonObj.put("reverse_end_time",reverseEndTime);
		jsonObj.put("duration",duratioin);
        jsonObj.put("originalDuration",originalDuration);
		jsonObj.put("type",type);
		jsonObj.put("index",index);
         jsonObj.put("thumb_path",thumbPath);
         jsonObj.put("video_volume",volume);
		jsonObj.put("video_volume_silence",silenceVolume);
		 jsonObj.put("bVolumeEaseIn",bVolumeEaseIn);
		 jsonObj.put("bVolumeEaseOut",bVolumeEaseOut);
		 jsonObj.put("fadeInTime",fadeInTime);
		 jsonObj.put("fadeOutTime",fadeOutTime);
		 try {
			 // bindingId holds mId and is written only while stickers are bound, so otherwise
			 // parse sees its default "-1".
			 if(bindingList.size() > 0) {
				 jsonObj.put("bindingId", mId);
			 }
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 jsonObj.put("fadeInTimeStr",fadeInTimeStr);
		 jsonObj.put("fadeOutTimeStr",fadeOutTimeStr);
		 jsonObj.put("fadeStartTime",fadeStartTime);
		 jsonObj.put("fadeEndTime",fadeEndTime);
		 jsonObj.put("pitchshift",""+pitchshift);
		 jsonObj.put("inflexionType",""+inflexionType);
		 jsonObj.put("cutToType",""+cutToType);
		 jsonObj.put("cutToFrameNum",""+cutToFrameNum);
		 jsonObj.put("cutToTime",""+cutToTime);
		jsonObj.put("mAngle",""+mAngle);
		jsonObj.put("clip_part",""+clip_part);
		jsonObj.put("scale_w",""+scale_w);
		jsonObj.put("scale_h",""+scale_h);
		// These ordinals tie saved drafts to the declaration order of QhDisplayMode and
		// QhTransition.
		jsonObj.put("scale_type",""+scale_type.ordinal());
		 jsonObj.put("mirrorDirection",""+mirrorDirection);
		jsonObj.put("bgColor",""+bgColor);
		jsonObj.put("centreX_Per",""+centreX_Per);
		jsonObj.put("centreY_Per",""+centreY_Per);

		 try {
	 			jsonObj.put("mediaStyle",mediaStyle.value);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 jsonObj.put("limitClipPerWidth",limitClipPerWidth);
		 jsonObj.put("limitClipPerHeight",limitClipPerHeight);

		 jsonObj.put("transform_clip_left",transform_clip_left);//当前裁切左边框
		 jsonObj.put("transform_clip_top",transform_clip_top);//当前裁切顶部框
		 jsonObj.put("transform_clip_right",transform_clip_right);//当前裁切右边框
		 jsonObj.put("transform_clip_bottom",transform_clip_bottom);//当前裁切下边框
		 jsonObj.put("transform_clip_center_x",transform_clip_center_x);//当前裁切中心点
		 jsonObj.put("transform_clip_center_y",transform_clip_center_y);//当前裁切中心点

		 jsonObj.put("clipPointLeftTop_x",clipPointLeftTop_x);
		 jsonObj.put("clipPointLeftTop_y",clipPointLeftTop_y);
		 jsonObj.put("clipPointRightTop_x",clipPointRightTop_x);
		 jsonObj.put("clipPointRightTop_y",clipPointRightTop_y);
		 jsonObj.put("clipPointLeftBottom_x",clipPointLeftBottom_x);
		 jsonObj.put("clipPointLeftBottom_y",clipPointLeftBottom_y);
		 jsonObj.put("clipPointRightBottom_x",clipPointRightBottom_x);
		 jsonObj.put("clipPointRightBottom_y",clipPointRightBottom_y);

		 jsonObj.put("clipWidth",clipWidth);
		 jsonObj.put("clipHeight",clipHeight);

		 jsonObj.put("transform_clip_width_origin",transform_clip_width_origin);
		 jsonObj.put("transform_clip_height_origin",transform_clip_height_origin);

		 jsonObj.put("applyToAll",applyToAll);
         jsonObj.put("starttransition",mStartTransition.ordinal());
		 jsonObj.put("frametransition",mFrametransition);
		 jsonObj.put("speed",dbSpeed);
		 jsonObj.put("focusType",focusType);
		 jsonObj.put("focusIntensity",focusIntensity);
		 jsonObj.put("shakeEffect",shakeEffect);
		 jsonObj.put("bPresetRes",bPresetRes);
		 jsonObj.put("bPresetEditable",bPresetEditable);
		 jsonObj.put("strPresetPath",strPresetPath);
		 // qhlut keeps its absolute LUT path here; only build_Templatejson makes it relative.
		 String qhluts = JSON.toJSONString(qhlut);
		 jsonObj.put("qhlut", qhluts);
		 String layer_adj = JSON.toJSONString(mLayerAdjust.getMapLayerAdjust());
		 String layer_adj_keyframe = JSON.toJSONString(mLayerAdjust.getMapLayerAdjustForKeyFrames());

		 jsonObj.put("frame_adjust",layer_adj);
		 jsonObj.put("frame_adjust_keyframe",layer_adj_keyframe);
		 jsonObj.put("frame_adjust_exist",mLayerAdjust.bCurLayerAdjust);
		 jsonObj.put("frame_effect",JSON.toJSONString(mlstEffect));

		 jsonObj.put("templateEffects_key",JSON.toJSONString(templateEffects));

		 jsonObj.put("video_anim",JSON.toJSONString(qhVideoAnimFilter));
		 jsonObj.put("beauty",JSON.toJSONString(beauty));
         jsonObj.put("ai_subtitles",JSON.toJSONString(mlstAISubtilte));
         jsonObj.put("combine_finished",bCombineFinished);
         jsonObj.put("combine_video",JSON.toJSONString(mJsScreenInfo));
         // Null lists and a null subtitle bean are skipped, so parse keeps its defaults for those
         // keys.
         if(mlistCombineSegments!=null)
         	jsonObj.put("combine_list",JSON.toJSONString(mlistCombineSegments));
         if(mAiSubtitleBean!=null)
         	jsonObj.put("ai_subbean",JSON.toJSONString(mAiSubtitleBean));
         if(mlstXunfeiSubtilteIds!=null)
         	jsonObj.put("xunfei_subtitles",JSON.toJSONString(mlstXunfeiSubtilteIds));

         jsonObj.put("xfSubtitleType",xfSubtitleType);
         jsonObj.put("xfSubtitleRecognize",xfSubtitleRecognize);
         jsonObj.put("xfSubtitleBatchCreateOver",xfSubtitleBatchCreateOver);
		 jsonObj.put("audioPath",audioPath);

		 jsonObj.put("invariantId",invariantId);
		 Logger2.i("WriteToFile\t",MediaData.class.getName()+"\tbuild_json  path: "+path);

	 	}catch (Exception e){
		 Logger2.e("error", "MediaData--build_json--Exception->" + e);
	 	e.printStackTrace();

	}
	return 1;

	}

	/**
	 * Resets the project-bean id of each effect whose effectSticker is an EffectSticker; filters
	 * without a sticker or a bean are left alone.
	 */
	public void cleanEffectId() {
		for (QhEffectFilter qhEffectFilter : mlstEffect) {
			if (null != qhEffectFilter) {
				if (null != qhEffectFilter.effectSticker && qhEffectFilter.effectSticker instanceof EffectSticker) {
					if (null != qhEffectFilter.effectProjectBean) {
						qhEffectFilter.effectProjectBean.resetId();
					}
				}
			}
		}
	}

    /**
     * Restores the values a new instance starts with, for both the transition and the insert-frame
     * cut fields.
     */
    public void clearTransition() {
    	 mStartTransition=QhTransition.qh_transtion_end;//清空当前片段转场
    	 mFrametransition=0;

    	 //插帧裁切参数清空
		cutToType=-2;
		cutToFrameNum=0;

	}


	/**
	 * Returns a new MediaData filled by deepCopyTo; isFocus_onlyChild is passed on and
	 * syncTo_mirror is always false.
	 */
	public MediaData clone(boolean  isFocus_onlyChild) {
		MediaData other = new MediaData();
		deepCopyTo(other,false, isFocus_onlyChild);
		return other;
	}

    /**
     * param mediaData：需要拷贝的目标
     * param syncTo_mirror：未使用
     * param isFocus_onlyChild：为true时不拷贝动画滤镜
     */
	public void deepCopyTo(MediaData mediaData, boolean syncTo_mirror, boolean isFocus_onlyChild) {

		// mId, the binding list and silenceVolume are not copied, so the copy starts unbound and
		// without an id.
		mediaData.timeId=this.timeId;
		mediaData.invariantId= this.invariantId;

		mediaData.type=this.type;
		mediaData.path=this.path;

		mediaData.originalPath=this.originalPath;
		mediaData.reversePath=this.reversePath;

		// The thumbnail Bitmap is shared by reference, not duplicated.
		mediaData.thumbImage=this.thumbImage;

		mediaData.index = this.index;
		mediaData.beginTime = this.beginTime;
		mediaData.endTime = this.endTime;

		mediaData.beginTimeOld = this.beginTimeOld;
		mediaData.endTimeOld = this.endTimeOld;

		mediaData.originalBeginTime=this.originalBeginTime;
		mediaData.originalEndTime=this.originalEndTime;

		mediaData.reverseBeginTime=this.reverseBeginTime;
		mediaData.reverseEndTime=this.reverseEndTime;


		mediaData.duratioin = this.duratioin;
		mediaData.originalDuration = this.originalDuration;

		mediaData.FPS = this.FPS;
		mediaData.frame_width = this.frame_width;
		mediaData.frame_height = this.frame_height;
		mediaData.frames = this.frames;
		mediaData.in = this.in;
		mediaData.out = this.out;
		mediaData.time = this.time;
		mediaData.video_height = this.video_height;
		mediaData.video_width = this.video_width;
		mediaData.thumbPath=this.thumbPath;

		mediaData.volume=this.volume;
		mediaData.bVolumeEaseIn=this.bVolumeEaseIn;
		mediaData.bVolumeEaseOut=this.bVolumeEaseOut;

		mediaData.fadeInTime=this.fadeInTime;
		mediaData.fadeOutTime=this.fadeOutTime;
		mediaData.fadeInTimeStr=this.fadeInTimeStr;
		mediaData.fadeOutTimeStr=this.fadeOutTimeStr;
		 mediaData.fadeStartTime=this.fadeStartTime;
			mediaData.fadeEndTime=this.fadeEndTime;

		mediaData.pitchshift=this.pitchshift;
		mediaData.inflexionType=this.inflexionType;

		mediaData.mAngle=this.mAngle;
		mediaData.clip_part=this.clip_part;
		mediaData.scale_w=this.scale_w;
		mediaData.scale_h=this.scale_h;
		mediaData.scale_type=this.scale_type;
		mediaData.mirrorDirection=this.mirrorDirection;
		mediaData.bgColor=this.bgColor;
		mediaData.centreX_Per=this.centreX_Per;
		mediaData.centreY_Per=this.centreY_Per;
		mediaData.mediaStyle=this.mediaStyle;

		mediaData.limitClipPerWidth=this.limitClipPerWidth;
		mediaData.limitClipPerHeight=this.limitClipPerHeight;

		mediaData.transform_clip_left=this.transform_clip_left;//当前裁切左边框
		mediaData.transform_clip_top=this.transform_clip_top;//当前裁切顶部框
		mediaData.transform_clip_right=this.transform_clip_right;//当前裁切右边框
		mediaData.transform_clip_bottom=this.transform_clip_bottom;//当前裁切下边框
		mediaData.transform_clip_center_x=this.transform_clip_center_x;//当前裁切中心点
		mediaData.transform_clip_center_y=this.transform_clip_center_y;//当前裁切中心点

		mediaData.clipPointLeftTop_x = this.clipPointLeftTop_x;
		mediaData.clipPointLeftTop_y = this.clipPointLeftTop_y;
		mediaData.clipPointRightTop_x= this.clipPointRightTop_x;
		mediaData.clipPointRightTop_y= this.clipPointRightTop_y;

		mediaData.clipPointLeftBottom_x= this.clipPointLeftBottom_x;
		mediaData.clipPointLeftBottom_y= this.clipPointLeftBottom_y;
		mediaData.clipPointRightBottom_x= this.clipPointRightBottom_x;
		mediaData.clipPointRightBottom_y= this.clipPointRightBottom_y;

		mediaData.clipWidth = this.clipWidth;
		mediaData.clipHeight = this.clipHeight;
		mediaData.transform_clip_width_origin = this.transform_clip_width_origin;
		mediaData.transform_clip_height_origin = this.transform_clip_height_origin;

		mediaData.applyToAll = this.applyToAll;

		mediaData.mStartTransition=this.mStartTransition;
		mediaData.mFrametransition=this.mFrametransition;
		mediaData.cutToType=this.cutToType;
		mediaData.cutToFrameNum=this.cutToFrameNum;
		mediaData.cutToTime=this.cutToTime;

		mediaData.focusType=this.focusType;
		mediaData.focusIntensity=this.focusIntensity;
		mediaData.shakeEffect=this.shakeEffect;

		mediaData.bPresetRes=this.bPresetRes;
		mediaData.bPresetEditable=this.bPresetEditable;
		mediaData.strPresetPath=this.strPresetPath;

		// qhlut, mLayerAdjust, beauty and mJsScreenInfo are deep-copied into the target's existing
		// objects.
		mediaData.qhlut.deepCopy(this.qhlut);

		mediaData.mLayerAdjust.deepCopy(this.mLayerAdjust,true);
		// templateEffects is shared, so both clips then point to the same list.
		mediaData.templateEffects=this.templateEffects;

		// mlstEffect is emptied rather than copied, so the copy starts with no effect filters.
		mediaData.mlstEffect.clear();

		// When this is skipped, the target keeps whatever animation filter it already had.
		if(!isFocus_onlyChild) {
			mediaData.qhVideoAnimFilter = new QhVideoAnimFilter(this.qhVideoAnimFilter);
		}

        // The pixelation, AI subtitle and segment lists are rebuilt element by element through
        // copy constructors.
        mediaData.mlstPixelation.clear();
        for (QhPixelation qhPixelation:this.mlstPixelation) {
            mediaData.mlstPixelation.add(new QhPixelation(qhPixelation));
        }

        mediaData.mlstAISubtilte.clear();
        for (RecordSubtitleStickerNew recordSubtitleSticker:this.mlstAISubtilte) {
            mediaData.mlstAISubtilte.add(new RecordSubtitleStickerNew(recordSubtitleSticker));
        }

        mediaData.bCombineFinished=this.bCombineFinished;
        mediaData.mJsScreenInfo.deepCopy(this.mJsScreenInfo);

        mediaData.mlistCombineSegments.clear();
        for (Segment seg:this.mlistCombineSegments) {
            mediaData.mlistCombineSegments.add(new Segment(seg));
        }

    	mediaData.dbSpeed=this.dbSpeed;
		mediaData.beauty.deepCopy(this.beauty);
		// A null source bean leaves the target's bean as it was.
		if(this.mAiSubtitleBean!=null) {
			mediaData.mAiSubtitleBean = this.mAiSubtitleBean.copy();
		}
		mediaData.bLoop=this.bLoop;
		// The target's Xunfei subtitle ids are cleared in both branches, so they are never copied.
		if(isFocus_onlyChild) {
			mediaData.mlstXunfeiSubtilteIds.clear();
		}else{
			mediaData.mlstXunfeiSubtilteIds.clear();
		}
		mediaData.xfSubtitleType=this.xfSubtitleType;

		mediaData.audioPath = this.audioPath;

	}


	/**
	 * Applies only timing from a template clip JSON: an image takes the given duration as its
	 * length, a video is recentred to it through picCenterDuration, and the animation filter's
	 * begin and end come from video_anim, or 0..duration from the animaiton object. Always returns
	 * true; parse errors are printed and ignored.
	 */
	public boolean fillTemplateDuringInfo(JSONObject jsonObj,String filepath) {
     try{
		 long duration_or=jsonObj.optLong("duration",0);
		 if(duration_or>0){
		 	if(type==MediaData.TYPE_IMAGE) {
				endTime = duration_or;
				endTimeOld = duration_or;
				duratioin = duration_or;
			}
		 }

		 // For an image duratioin was just set to the same value, so this leaves it unchanged; for
		 // a video longer than the duration it centres the window.
		 picCenterDuration(duration_or);
		try {
			if(jsonObj.has("video_anim")){
				QhVideoAnimFilter qhVideoAnimFilter_new=JSON.parseObject(jsonObj.getString("video_anim"), new TypeReference<QhVideoAnimFilter>() {});
				qhVideoAnimFilter.beginTime=qhVideoAnimFilter_new.beginTime;
				qhVideoAnimFilter.endTime=qhVideoAnimFilter_new.endTime;
	        }else if(jsonObj.has("animaiton")){
				String animaiton = jsonObj.optString("animaiton");
				JSONObject animation_o=new JSONObject(animaiton);

				if(animation_o.has("duration")){
					qhVideoAnimFilter.beginTime=0;
					qhVideoAnimFilter.endTime=animation_o.optLong("duration");
				}
			}
		 }catch (Exception e) {
			 e.printStackTrace();
		 }

	 }catch (Exception e){
	 e.printStackTrace();
	 }
	return true;
	}


	/**
	 * Appends one QhEffectFilter parsed from effectlist as a single object; any exception is
	 * silently ignored, and the result is always true.
	 */
	public boolean fillTemplateEffectInfo(JSONObject jsonObj) {
	try{

		 com.alibaba.fastjson.TypeReference<QhEffectFilter> typeReference=new TypeReference<QhEffectFilter>() {
		};

		 String effectlist=jsonObj.optString("effectlist");
		 if(!TextUtils.isEmpty(effectlist)) {
			 QhEffectFilter qhEffectFilterTmp_effectlist = JSON.parseObject(effectlist, typeReference);
			 if(qhEffectFilterTmp_effectlist!=null) {
				 mlstEffect.add(qhEffectFilterTmp_effectlist);
			 }
		 }

	 }catch (Exception e){}
	 return true;
	 }
	/**
	 * Loads template settings for this clip: mute, duration, LUT, adjustments, animation, effects,
	 * transition, focus, shake, background colour, the editable crop and rotation, and the
	 * effectlist array. An exception in the first block returns at once and skips the crop and
	 * effect steps; the later blocks fail on their own. Always returns true.
	 */
	public boolean fillTemplateInfo(JSONObject jsonObj,String filepath,boolean...fillDuration) {
	try{
	    // closeAudio mutes the clip by zeroing volume; false leaves volume as it is.
	    boolean closeAudio=jsonObj.optBoolean("closeAudio",false);
	    if(closeAudio){
	    	this.volume=0;
	    }
		 long duration_or=jsonObj.optLong("duration",0);
		 if(duration_or>0){
		 if(type==MediaData.TYPE_IMAGE) {
			 endTime = duration_or;
			 endTimeOld = duration_or;
			 duratioin = duration_or;
		 }
		 }
		 picCenterDuration(duration_or);
		 String qhLut = jsonObj.optString("qhlut");
		 if (!TextUtils.isEmpty(qhLut)) {
			 qhlut = JSON.parseObject(qhLut, new TypeReference<QhLut>() {
			 });
			 // The stored LUT path is relative to LutManager's cache directory; if the file is
			 // missing, the LUT is cleared rather than kept with a broken path.
			 qhlut.sLutPath = LutManager.getInstance().getCacheDir() + qhlut.sLutPath;
			 if (!FileUtil.isFileExist(qhlut.sLutPath)) {
				 qhlut.clear();
			 }
		 }

		 QhLayerAdjustWrapper layerAdjustWrapper = new QhLayerAdjustWrapper();
		 // Adjustments apply only when frame_adjust_exist is true and frame_adjust is non-empty;
		 // they are copied into the existing mLayerAdjust.
		 boolean isAdjust = jsonObj.optBoolean("frame_adjust_exist",false);
		 if (isAdjust) {
			 layerAdjustWrapper.bCurLayerAdjust = true;
			 String layerAdjust = jsonObj.optString("frame_adjust");
			 if (!TextUtils.isEmpty(layerAdjust)) {
			 	com.alibaba.fastjson.TypeReference<HashMap<Integer, Double>> typeReference = new TypeReference<HashMap<Integer, Double>>() {
				 };
				 HashMap<Integer, Double> map = JSON.parseObject(layerAdjust, typeReference);
				 if (null != map) {
					 layerAdjustWrapper.setLayerAdjust(map);
				 }

				 String layerAdjust_keyframe= jsonObj.optString("frame_adjust_keyframe");
				 if (!TextUtils.isEmpty(layerAdjust_keyframe)) {
					 TypeReference<HashMap<Integer, Integer>> typeReference_keyframe = new TypeReference<HashMap<Integer, Integer>>() {
					 };
					 HashMap<Integer, Integer> map_keyframe = JSON.parseObject(layerAdjust_keyframe, typeReference_keyframe);
					 if (null != map_keyframe) {
						 layerAdjustWrapper.setLayerAdjustKeyFrames(map_keyframe);
					 }
				 }

			 	mLayerAdjust.deepCopy(layerAdjustWrapper, true);
			 }
		 }


		try {
			// video_anim replaces the whole animation filter; the animaiton object builds a new
			// one field by field, and its filterPath appends name to filepath with no separator
			// added.
			if(jsonObj.has("video_anim")){
				qhVideoAnimFilter=JSON.parseObject(jsonObj.getString("video_anim"), new TypeReference<QhVideoAnimFilter>() {});

	        }else if(jsonObj.has("animaiton")){
				String animaiton = jsonObj.optString("animaiton");
				QhVideoAnimFilter qhVideoAnimFilter_exp=new QhVideoAnimFilter();
				JSONObject animation_o=new JSONObject(animaiton);
				if(!TextUtils.isEmpty(filepath) && animation_o.has("name")) {
					qhVideoAnimFilter_exp.filterPath = filepath + animation_o.optString("name");
				}

				if(animation_o.has("duration")){
					qhVideoAnimFilter_exp.beginTime=0;
					qhVideoAnimFilter_exp.endTime=animation_o.optLong("duration");
				}
				if(animation_o.has("maxT1Speed")){
					qhVideoAnimFilter_exp.maxT1Speed = animation_o.optLong("maxT1Speed");
				}
				if(animation_o.has("maxT")){
					qhVideoAnimFilter_exp.maxT = animation_o.optLong("maxT");
				}
				if(animation_o.has("isVip")){
					qhVideoAnimFilter_exp.isVip = animation_o.optBoolean("isVip");
				}
				if(animation_o.has("minT")){
					qhVideoAnimFilter_exp.minT = animation_o.optLong("minT");
				}
				if(animation_o.has("showName")){
					qhVideoAnimFilter_exp.showName = animation_o.optString("showName");
				}

				qhVideoAnimFilter_exp.filterName = animation_o.optString("filterName");

				qhVideoAnimFilter=qhVideoAnimFilter_exp;
			}
		 }catch (Exception e){
		 e.printStackTrace();
		 }


		 try {
			 String strfilter = jsonObj.optString("frame_effect");
			 if(!TextUtils.isEmpty(strfilter)) {
				 com.alibaba.fastjson.TypeReference<QhEffectFilter> typeReference = new TypeReference<QhEffectFilter>() {
				 };
				 QhEffectFilter qhEffectFilterTmp = JSON.parseObject(strfilter, typeReference);
				 if (qhEffectFilterTmp != null) {
					 mlstEffect.add(qhEffectFilterTmp);
				 }
			 }
		 } catch (Exception e) {}

		 // starttransition is an ordinal stored as text: a negative value keeps the current
		 // transition, a missing key resets to none, and a non-numeric value throws into the outer
		 // catch, which ends the method early.
		 if(jsonObj.has("starttransition")) {
		     int t_o = Integer.parseInt(jsonObj.optString("starttransition", "-1"));
		     if(t_o>=0) {
				 mStartTransition = QhTransition.values()[t_o];
			 }
		 }else{
			 mStartTransition=QhTransition.qh_transtion_end;
		 }
		 if(jsonObj.has("frametransition")) {
			 mFrametransition = Integer.parseInt(jsonObj.optString("frametransition", "0"));
		 }else{
			 mFrametransition=0;
		 }

		try{
			if (jsonObj.has("focus")) {
				JSONObject jsonObject = jsonObj.getJSONObject("focus");
				if (jsonObject != null) {
					focusType = jsonObject.optInt("focusType");
					focusIntensity = jsonObject.optInt("focusIntensity");
				}
			}
		}catch (Exception e){
			focusType = -1;
			focusIntensity = 0;
		}

		try{

			if (jsonObj.has("shakeEffect")) {
				shakeEffect = jsonObj.getString("shakeEffect");
			}

		}catch (Exception e){
			shakeEffect = "";
		}
         // A missing backgroundColor falls back to editor_context's getBgColor2 value.
         bgColor =jsonObj.optString("backgroundColor", editor_context.getInstance().getBgColor2());
	 }catch (Exception e){
		 e.printStackTrace();
		 return true;
	 }


		// editableInfo supplies the crop centre and scale; any missing or bad field silently
		// abandons the rest of this block.
		try {
			//区域缩放旋转
			JSONObject jSONObject_m = jsonObj.optJSONObject("editableInfo");
			if (jSONObject_m != null) {
				centreX_Per = Float.parseFloat(jSONObject_m.getString("centreX_Per"));
				centreY_Per = Float.parseFloat(jSONObject_m.getString("centreY_Per"));
				scale_w= Float.parseFloat(jSONObject_m.getString("width"));
				scale_h = Float.parseFloat(jSONObject_m.getString("height"));
				// aspect_fill "1" selects Clip and any other non-empty value selects Fit; an empty
				// value keeps the current mode.
				String f = jSONObject_m.optString("aspect_fill");
				clip_part=true;
				if(!TextUtils.isEmpty(f)) {
					if (f.equals("1")) {
						scale_type = QhDisplayMode.Clip;
					} else {
						scale_type = QhDisplayMode.Fit;
					}
				}

				String r = jSONObject_m.optString("rotation");
				if(!TextUtils.isEmpty(r)) {
					mAngle = Float.parseFloat(r);
				}
				// Normalises the angle to 0..360: -90 becomes (-90+360)%360 = 270, and 450 becomes
				// 90.
				mAngle = (mAngle % 360 + 360) % 360;

                editor_context.getInstance().applyClipRect(this,scale_w,scale_h);
			}

		} catch (Exception e) {
		}
	try{
		// With fillDuration true the clip goes through prepareClip; otherwise the previous
		// templateEffects are cleared before the effectlist array is read.
		if(fillDuration!=null&&fillDuration.length>0&&fillDuration[0]){
		 editor_context.getInstance().prepareClip(this);
		 }else{
		 	templateEffects.clear();
		 }
		String FILTER_STR = "effectlist";

		 String strfilter = jsonObj.optString(FILTER_STR);
		 if(!TextUtils.isEmpty(strfilter)) {
			 List<QhEffectFilter> list = JSON.parseArray(strfilter, QhEffectFilter.class);

			 if (list != null) {
				 // A parsed effectlist replaces templateEffects; each filter takes its name as
				 // filterName and has its effect key applied by EffectHelper.
				 templateEffects = list;
				 for (QhEffectFilter qhEffectFilterTmp : templateEffects) {
					 qhEffectFilterTmp.filterName = qhEffectFilterTmp.name;
					 EffectHelper.applyEffectKey(qhEffectFilterTmp.name,qhEffectFilterTmp);
				 }
			 }
		 }
	}catch (Exception e){
		e.printStackTrace();
	}
	return true;
	}

	public String getBindingId() {
		return bindingId;
	}

	/**
	 * Probes the file only while direct is -1, then caches the rotation and the shown frame sizes,
	 * which are swapped for 90 and 270; reInitDirect sets -1 again so the next call probes path
	 * anew.
	 */
	public int getDirect() {
		if (direct == -1) {
			QhMediaInfo qhMediaInfo = new QhMediaInfo(path);
			this.direct = qhMediaInfo.getDirect();
			frame_height_show = frame_height;
			frame_width_show = frame_width;
			switch (direct) {
				case 90:
					frame_height_show = frame_width;
					frame_width_show = frame_height;
					break;
				case 270:
					frame_height_show = frame_width;
					frame_width_show = frame_height;
					break;
			}
		}
		return direct;
	}
	/**
	 * 根据媒体信息设置旋转角，并计算显示宽高
	 */
	public void setDirect(QhMediaInfo qhMediaInfo) {
		// Unlike getDirect, it takes the rotation from the given info without probing and
		// overwrites any cached value.
		this.direct = qhMediaInfo.getDirect();
		frame_height_show = frame_height;
		frame_width_show = frame_width;
		switch (direct) {
			case 90:
				frame_height_show = frame_width;
				frame_width_show = frame_height;
				break;
			case 270:
				frame_height_show = frame_width;
				frame_width_show = frame_height;
				break;
		}
	}

	public String getId() {
		return mId;
	}

	/**
	 * The optional fileTolist flag matters only when passed as false: each bound sticker whose
	 * binding id equals the old mId then moves to the new id. The comparison needs the old id, so
	 * it happens before the assignment below.
	 */
	public void setId(String mId, boolean... fileTolist) {
		Logger2.i("kqr02", "191119q-MediaData-setId-id->" + this.mId + "-fileTolist->" + fileTolist);
		if (fileTolist != null && fileTolist.length > 0 && !fileTolist[0]) {
			//同步已绑定贴纸的绑定id
			for (StickerObject sObj : get_bindingList()) {
				if (sObj.getBindingId() != null && sObj.getBindingId().equals(this.mId) && this.mId != null) {
					sObj.setBindingId(mId);
				}
			}
		}
		this.mId = mId;
	}

	/**
	 * Both methods return the trim length endTime - beginTime with no transition adjustment.
	 */
	public long getRealDuration() {

		long during_orignal=endTime-beginTime;

		return during_orignal;
	}
	public long getTemplateDuring(){
		return endTime-beginTime;
	}

	/**
	 * 有效时长：有转场时减去交叠部分
     */
	public long getVaildDuration(){
		// The overlap is taken off only under the same condition isExistTransition tests;
		// ConvertDataUtils turns the transition integer into a time.
		long during_orignal=endTime-beginTime;//全时长
		if(mFrametransition>0&&mStartTransition!=QhTransition.qh_transtion_end){
			during_orignal-=ConvertDataUtils.convertTimeStamp(mFrametransition);//除去交叠部分
		}
		return during_orignal;
	}

	public List<StickerObject> get_bindingList() {
		return bindingList;
	}



	public boolean hasAISubtitle() {
		return !mlstAISubtilte.isEmpty() && mAiSubtitleBean != null;
	}

	public boolean haveEffect() {
		try{
			if(mlstEffect.size()>0) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	return false;
	}
	public boolean haveVideoAnim(){
		boolean b=false;
		try{
			// An animation counts only when its begin is at or after 0, its end is after its begin
			// and its file path is non-empty.
			if(qhVideoAnimFilter!=null
					&&qhVideoAnimFilter.beginTime>=0
					&&qhVideoAnimFilter.endTime>qhVideoAnimFilter.beginTime
					&&!TextUtils.isEmpty(qhVideoAnimFilter.filterPath)) {
				b=true;
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return b;
	}

 public boolean isExistLayerAdjust() {
        return mLayerAdjust.isExistLayerAdjust();
    }

	public boolean isExistLut() {
		return this.qhlut != null && this.qhlut.isExist();
	}

	public boolean isExistTransition() {
        return mFrametransition > 0 && mStartTransition != QhTransition.qh_transtion_end;
    }

    public boolean check_effectStick_insert(EffectSticker sticker, long begtime){
		return true;
	}
	public boolean check_effect_time(QhEffectFilter qhff){
		return true;
    }
	/**
	 * Tests the mirror_horizontal bit, so both 1 and 3 report true.
	 */
	public boolean isHorizontalMirror(){
		return (mirrorDirection & mirror_horizontal) != 0;
	}

	/**
	 * Needs an exact string match between path and strPresetPath; an empty or null value on either
	 * side gives false.
	 */
	public boolean isOriginalPresetPath(){
		if(!TextUtils.isEmpty(strPresetPath)&&!TextUtils.isEmpty(path)&&strPresetPath.compareTo(path)==0){//当前路径和原始预设镜头路径相同
			return true;
		}else
			return false;

	}

	public boolean isPortaitMirror(){
		return (mirrorDirection & mirror_portait) != 0;
	}

	/**
	 * Fills mediaData from a build_json object, using defaults for missing keys. Most fields go to
	 * mediaData, but the fade settings, bindingId, focus, shake, xfSubtitle* values and
	 * invariantId are set on this object. An exception outside the small guarded blocks stops
	 * parsing at that point, keeps what was already set and returns 0; otherwise the result is 1.
	 */
	public int parse(JSONObject jsonObj, MediaData mediaData) {
	try{
		try{
			mediaData.timeId=jsonObj.optLong("timeId");
		}catch (Exception e){
			e.printStackTrace();
		}
		mediaData.FPS=jsonObj.optInt("FPS");
		mediaData.frame_height=jsonObj.optInt("frame_height");
		mediaData.frame_width=jsonObj.optInt("frame_width");
		mediaData.frames=jsonObj.optInt("frames");
		mediaData.in=jsonObj.optInt("in");
		mediaData.out=jsonObj.optInt("out");
		mediaData.path=jsonObj.optString("path");
		if(jsonObj.has("original_path")) {
			mediaData.originalPath = jsonObj.optString("original_path");
		}else{
			mediaData.originalPath = "";
		}
		if(jsonObj.has("reverse_path")) {
			mediaData.reversePath = jsonObj.optString("reverse_path");
		}else{
			mediaData.reversePath = "";
		}

		mediaData.time=jsonObj.optInt("time");
		mediaData.video_height=jsonObj.optInt("video_height");
		mediaData.video_width=jsonObj.optInt("video_width");

		// Timing fields come straight from optLong, which gives 0 for a missing key.
		mediaData.endTime = jsonObj.optLong("end_time");
		mediaData.beginTime = jsonObj.optLong("begin_time");
		mediaData.endTimeOld = jsonObj.optLong("end_time_old");
		mediaData.beginTimeOld = jsonObj.optLong("begin_time_old");

		if(jsonObj.has("original_begin_time")) {
			mediaData.originalBeginTime = jsonObj.optLong("original_begin_time");
		}else{
			mediaData.originalBeginTime=0;
		}
		if(jsonObj.has("original_end_time")) {
			mediaData.originalEndTime = jsonObj.optLong("original_end_time");
		}else{
			mediaData.originalEndTime=0;
		}

		if(jsonObj.has("reverse_begin_time")){
			mediaData.reverseBeginTime=jsonObj.optLong("reverse_begin_time");
		}else{
			mediaData.reverseBeginTime=0;
		}

		if(jsonObj.has("reverse_end_time")){
			mediaData.reverseEndTime=jsonObj.optLong("reverse_end_time");
		}else{
			mediaData.reverseEndTime=0;
		}

		mediaData.duratioin = jsonObj.optLong("duration");
        mediaData.originalDuration = jsonObj.optLong("originalDuration",0);
		mediaData.type = jsonObj.optInt("type");
		mediaData.index = jsonObj.optInt("index");
		if(jsonObj.has("video_volume")){
			mediaData.volume=jsonObj.optInt("video_volume");
		}else{
			mediaData.volume=100;
		}

			if(jsonObj.has("video_volume_silence")){
				mediaData.silenceVolume=jsonObj.optInt("video_volume_silence");
			}else{
				mediaData.silenceVolume=100;
			}

			if(jsonObj.has("bVolumeEaseIn")){
			mediaData.bVolumeEaseIn=jsonObj.optBoolean("bVolumeEaseIn");
		}else{
				mediaData.bVolumeEaseIn=false;
			}
			if(jsonObj.has("bVolumeEaseOut")){
			mediaData.bVolumeEaseOut=jsonObj.optBoolean("bVolumeEaseOut");
		}else{
				mediaData.bVolumeEaseOut=false;
			}
		try{
			 // optDouble returns NaN for a missing key and (int)NaN is 0, so an absent fadeInTime
			 // becomes 0; the fallback of 25 applies only when an exception is thrown.
			 fadeInTime=(int)jsonObj.optDouble("fadeInTime");
		}catch (Exception e){
			 fadeInTime=25;
		}
		try{
			 fadeOutTime=(int)jsonObj.optDouble("fadeOutTime");
		}catch (Exception e){
			 fadeOutTime=25;
		}

		 bindingId = jsonObj.optString("bindingId", "-1");

		try{
			 fadeInTimeStr=jsonObj.optString("fadeInTimeStr");
		}catch (Exception e){
			 fadeInTimeStr="";
		}
		try{
			 fadeOutTimeStr=jsonObj.optString("fadeOutTimeStr");
		}catch (Exception e){
			 fadeOutTimeStr="";
		}

		try{
			 // optLong gives 0 for a missing key, so the -1 fallback applies only when an
			 // exception is thrown.
			 fadeStartTime=jsonObj.optLong("fadeStartTime");
		}catch (Exception e){
			 fadeStartTime=-1;
		}

		try{
			 fadeEndTime=jsonObj.optLong("fadeEndTime");
		}catch (Exception e){
			 fadeEndTime=-1;
		}

		 if(jsonObj.has("pitchshift")){
			// build_json wrote these fields as strings; a value that is present but not numeric
			// throws out of parse, which then returns 0.
			mediaData.pitchshift=Float.parseFloat(jsonObj.optString("pitchshift"));
		}else{
			 mediaData.pitchshift=1f;
		}
		if(jsonObj.has("inflexionType")){
			 mediaData.inflexionType=Integer.parseInt(jsonObj.optString("inflexionType"));
		}else{
			 mediaData.inflexionType=-1;
		}

		if(jsonObj.has("cutToType")){
			mediaData.cutToType=Integer.parseInt(jsonObj.optString("cutToType"));
		}else{
			mediaData.cutToType=-1;
		}
		if(jsonObj.has("cutToFrameNum")){
			mediaData.cutToFrameNum=Integer.parseInt(jsonObj.optString("cutToFrameNum"));
		}else{
			mediaData.cutToFrameNum=0;
		}
		if(jsonObj.has("cutToTime")){
			mediaData.cutToTime=Float.parseFloat(jsonObj.optString("cutToTime"));
		}else{
			mediaData.cutToTime=0f;
		}

		if(jsonObj.has("clip_part")){
			mediaData.clip_part=Boolean.parseBoolean(jsonObj.optString("clip_part"));
		}else{
			mediaData.clip_part=false;
		}

		 if(jsonObj.has("mAngle")){
			mediaData.mAngle=Float.parseFloat(jsonObj.optString("mAngle"));
		}else{
			 mediaData.mAngle=0f;
		}
		if(jsonObj.has("scale_w")){
			mediaData.scale_w=Float.parseFloat(jsonObj.optString("scale_w"));
		}else{
			 mediaData.scale_w=1f;
		}
		jsonObj.put("scale_w",scale_w);

			if(jsonObj.has("scale_h")){
			mediaData.scale_h=Float.parseFloat(jsonObj.optString("scale_h"));
		}else{
				mediaData.scale_h=1f;
			}
			if(jsonObj.has("scale_type")){
			// scale_type is an index into QhDisplayMode.values(); an index out of range throws and
			// ends parsing with 0.
			mediaData.scale_type=QhDisplayMode.values()[Integer.parseInt(jsonObj.optString("scale_type"))];
		}else{
				mediaData.scale_type=QhDisplayMode.Fit;
			}

		if(jsonObj.has("mirrorDirection")){
			mediaData.mirrorDirection=Integer.parseInt(jsonObj.optString("mirrorDirection"));
		}else{
			mediaData.mirrorDirection=0;
		}

		 mediaData.bgColor = jsonObj.optString("bgColor","#ff000000");

		if(jsonObj.has("centreX_Per")){
			mediaData.centreX_Per=Float.parseFloat(jsonObj.optString("centreX_Per"));
		}else{
			mediaData.centreX_Per=0.5f;
		}
			if(jsonObj.has("centreY_Per")){
			mediaData.centreY_Per=Float.parseFloat(jsonObj.optString("centreY_Per"));
		}else{
				mediaData.centreY_Per=0.5f;
			}

		try {
			// getString throws for a missing key, and the catch restores the -100000 unset marker.
			mediaData.limitClipPerWidth = Float.parseFloat(jsonObj.getString("limitClipPerWidth"));
		} catch (Exception e) {
			mediaData.limitClipPerWidth =-100000;
		}
		try {
			mediaData.limitClipPerHeight = Float.parseFloat(jsonObj.getString("limitClipPerHeight"));
		} catch (Exception e) {
			mediaData.limitClipPerHeight =-100000;
		}

		try {
			mediaData.mediaStyle=MediaStyle.get(Integer.parseInt(jsonObj.optString("mediaStyle", "")));
		} catch (Exception e) {
			mediaData.mediaStyle=MediaStyle.normal;
		}

		try {
				// optString gives an empty string for a missing key and parseFloat rejects it, so
				// each default here comes from its catch: 0 for the margins, 0.5 for the centres,
				// -100000 for the points and sizes.
				mediaData.transform_clip_left=Float.parseFloat(jsonObj.optString("transform_clip_left"));
		} catch (Exception e) {
				mediaData.transform_clip_left=0;
		}
		try {
				mediaData.transform_clip_top=Float.parseFloat(jsonObj.optString("transform_clip_top"));
		} catch (Exception e) {
				mediaData.transform_clip_top=0;
		}
		try {
				mediaData.transform_clip_right=Float.parseFloat(jsonObj.optString("transform_clip_right"));
		} catch (Exception e) {
				mediaData.transform_clip_right=0;
		}
		try {
				mediaData.transform_clip_bottom=Float.parseFloat(jsonObj.optString("transform_clip_bottom"));
		} catch (Exception e) {
				mediaData.transform_clip_bottom=0;
		}
		try {
			mediaData.transform_clip_center_x=Float.parseFloat(jsonObj.optString("transform_clip_center_x"));
		} catch (Exception e) {
			mediaData.transform_clip_center_x=0.5f;
		}
		try {
			mediaData.transform_clip_center_y=Float.parseFloat(jsonObj.optString("transform_clip_center_y"));
		} catch (Exception e) {
			mediaData.transform_clip_center_y=0.5f;
		}

		try {
			mediaData.clipPointLeftTop_x = Float.parseFloat(jsonObj.optString("clipPointLeftTop_x"));
		} catch (Exception e) {
			mediaData.clipPointLeftTop_x =-100000;
		}
		try {
			mediaData.clipPointLeftTop_y = Float.parseFloat(jsonObj.optString("clipPointLeftTop_y"));
		} catch (Exception e) {
			mediaData.clipPointLeftTop_y =-100000;
		}
		try {
			mediaData.clipPointRightTop_x = Float.parseFloat(jsonObj.optString("clipPointRightTop_x"));
		} catch (Exception e) {
			mediaData.clipPointRightTop_x =-100000;
		}
		try {
			mediaData.clipPointRightTop_y = Float.parseFloat(jsonObj.optString("clipPointRightTop_y"));
		} catch (Exception e) {
			mediaData.clipPointRightTop_y =-100000;
		}
		try {
			mediaData.clipPointLeftBottom_x = Float.parseFloat(jsonObj.optString("clipPointLeftBottom_x"));
		} catch (Exception e) {
			mediaData.clipPointLeftBottom_x =-100000;
		}
		try {
			mediaData.clipPointLeftBottom_y = Float.parseFloat(jsonObj.optString("clipPointLeftBottom_y"));
		} catch (Exception e) {
			mediaData.clipPointLeftBottom_y =-100000;
		}
		try {
			mediaData.clipPointRightBottom_x = Float.parseFloat(jsonObj.optString("clipPointRightBottom_x"));
		} catch (Exception e) {
			mediaData.clipPointRightBottom_x =-100000;
		}
		try {
			mediaData.clipPointRightBottom_y = Float.parseFloat(jsonObj.optString("clipPointRightBottom_y"));
		} catch (Exception e) {
			mediaData.clipPointRightBottom_y =-100000;
		}

		try {
			mediaData.clipWidth = Float.parseFloat(jsonObj.optString("clipWidth"));
		} catch (Exception e) {
			mediaData.clipWidth =-100000;
		}
		try {
			mediaData.clipHeight = Float.parseFloat(jsonObj.optString("clipHeight"));
		} catch (Exception e) {
			mediaData.clipHeight =-100000;
		}

		try {
			mediaData.transform_clip_width_origin = Float.parseFloat(jsonObj.optString("transform_clip_width_origin"));
		} catch (Exception e) {
			mediaData.transform_clip_width_origin=-100000;
		}
		try {
			mediaData.transform_clip_height_origin = Float.parseFloat(jsonObj.optString("transform_clip_height_origin"));
		} catch (Exception e) {
			mediaData.transform_clip_height_origin=-100000;
		}

		try {
			mediaData.applyToAll = Boolean.parseBoolean(jsonObj.optString("applyToAll"));
		} catch (Exception e) {
			mediaData.applyToAll=false;
		}

		 if(jsonObj.has("thumb_path")){
			mediaData.thumbPath=jsonObj.optString("thumb_path");
		}
		try{
		 // A bad ordinal here is swallowed, and the current transition is kept.
		 if(jsonObj.has("starttransition")){
			mediaData.mStartTransition=QhTransition.values()[Integer.parseInt(jsonObj.optString("starttransition"))];
		}
		}catch (Exception e){

		}
		if(jsonObj.has("frametransition")){
			mediaData.mFrametransition=Integer.parseInt(jsonObj.optString("frametransition"));
		}else{
			mediaData.mFrametransition=0;
		}

		com.alibaba.fastjson.TypeReference<QhLut> qhLutTypeReference=new TypeReference<QhLut>() {
		};

		 if(jsonObj.has("qhlut")){
			// A present key replaces qhlut with a new object; a missing key keeps the existing
			// one.
			mediaData.qhlut=JSON.parseObject(jsonObj.optString("qhlut"),qhLutTypeReference);
		}

			if(jsonObj.has("speed")){
			mediaData.dbSpeed=Double.parseDouble(jsonObj.optString("speed"));
		}else{
				mediaData.dbSpeed=1f;
			}
		 QhLayerAdjustWrapper layerAdjustWrapper = new QhLayerAdjustWrapper();
		 if (jsonObj.has("frame_adjust_exist")) {
			 layerAdjustWrapper.bCurLayerAdjust = Boolean.parseBoolean(jsonObj.optString("frame_adjust_exist"));
		 }
		 if (jsonObj.has("frame_adjust")) {
		 	String adjust = jsonObj.optString("frame_adjust");
			 com.alibaba.fastjson.TypeReference<HashMap<Integer, Double>> typeReference = new TypeReference<HashMap<Integer, Double>>() {
			 };
			 HashMap<Integer, Double> map = JSON.parseObject(adjust, typeReference);

			 String adjust_keyframe = jsonObj.optString("frame_adjust_keyframe");
			 if(!TextUtils.isEmpty(adjust_keyframe)) {
				 TypeReference<HashMap<Integer, Integer>> typeReference_keyframe = new TypeReference<HashMap<Integer, Integer>>() {
				 };
				 HashMap<Integer, Integer> map_keyframe = JSON.parseObject(adjust_keyframe, typeReference_keyframe);
				 if(null != map_keyframe){
					 layerAdjustWrapper.setLayerAdjustKeyFrames(map_keyframe);
				 }
			 }

			 layerAdjustWrapper.setLayerAdjust(map);


			 mediaData.mLayerAdjust.deepCopy(layerAdjustWrapper,true);


        }

		 if(jsonObj.has("frame_effect")){
         	// The effect list is replaced, and each project bean's id is reset after loading.
         	mediaData.mlstEffect=JSON.parseObject(jsonObj.optString("frame_effect"),new TypeReference<List<QhEffectFilter>>() {});
        	 for (int i = 0; i < mediaData.mlstEffect.size(); i++) {
        	 	if(mediaData.mlstEffect.get(i).effectProjectBean!=null){
					mediaData.mlstEffect.get(i).effectProjectBean.resetId();
				}
			}
         }

         if(jsonObj.has("templateEffects_key")){
			 mediaData.templateEffects=JSON.parseObject(jsonObj.optString("templateEffects_key"),new TypeReference<List<QhEffectFilter>>() {});
		 }

		 if(jsonObj.has("video_anim")){
			 mediaData.qhVideoAnimFilter=JSON.parseObject(jsonObj.optString("video_anim"),new TypeReference<QhVideoAnimFilter>() {});
		 }
		 if(jsonObj.has("beauty")){
			 mediaData.beauty=JSON.parseObject(jsonObj.optString("beauty"),new TypeReference<QhBeauty>() {});
		 }
		if(jsonObj.has("ai_subtitles")){
			mediaData.mlstAISubtilte=JSON.parseObject(jsonObj.optString("ai_subtitles"),new TypeReference<List<RecordSubtitleStickerNew>>() {});
		}
		if(jsonObj.has("ai_subbean")){
			mediaData.mAiSubtitleBean=JSON.parseObject(jsonObj.optString("ai_subbean"),new TypeReference<SubtitleBean>() {});
		}
		if(jsonObj.has("combine_finished")){
			mediaData.bCombineFinished=jsonObj.optBoolean("combine_finished");
		}
		if(jsonObj.has("combine_video")){
			mediaData.mJsScreenInfo=JSON.parseObject(jsonObj.optString("combine_video"),new TypeReference<JsScreenInfo>() {});
		}
		if(jsonObj.has("combine_list")){
			mediaData.mlistCombineSegments=JSON.parseObject(jsonObj.optString("combine_list"),new TypeReference<ArrayList<Segment>>() {});
		}


		mediaData.bPresetRes=jsonObj.optBoolean("bPresetRes",false);
		mediaData.bPresetEditable=jsonObj.optBoolean("bPresetEditable",false);
		mediaData.strPresetPath=jsonObj.optString("strPresetPath");

			try{
				if (jsonObj.has("focusType")) {
					focusType = jsonObj.optInt("focusType");
				}
				if (jsonObj.has("focusIntensity")) {
						focusIntensity =jsonObj.optInt("focusIntensity");
				}
			}catch (Exception e){
				focusType = -1;
				focusIntensity = 0;
			}

			try{

				if (jsonObj.has("shakeEffect")) {
					shakeEffect =jsonObj.optString("shakeEffect");
				}

			}catch (Exception e){
				shakeEffect = "";
			}



		if(jsonObj.has("xunfei_subtitles")){
			mediaData.mlstXunfeiSubtilteIds=JSON.parseObject(jsonObj.optString("xunfei_subtitles"),new TypeReference<List<Integer>>() {});
		}
		try{
			if(jsonObj.has("xfSubtitleType"))
				 xfSubtitleType=jsonObj.optInt("xfSubtitleType");
		}catch (Exception e){
			xfSubtitleType = -1;
		}
		try{
			if(jsonObj.has("xfSubtitleRecognize"))
				 xfSubtitleRecognize=jsonObj.optBoolean("xfSubtitleRecognize");
		}catch (Exception e){
			xfSubtitleRecognize = false;
		}
		try{
			if(jsonObj.has("xfSubtitleBatchCreateOver"))
				 xfSubtitleBatchCreateOver=jsonObj.optBoolean("xfSubtitleBatchCreateOver");
		}catch (Exception e){
			xfSubtitleBatchCreateOver = false;
		}
		 mediaData.audioPath=jsonObj.optString("audioPath");

		 try{
			 	if(jsonObj.has("invariantId"))
				 	invariantId=jsonObj.optString("invariantId");
		 }catch (Exception e){
				 invariantId = "";
		 }

	} catch (Exception e) {
		Logger2.e("filter", "Json parsing error: " + e.getMessage());
		Logger2.e("error", "MediaData--parse--Exception->" + e);
	return 0;
	}
	return 1;
	}

    /**
     * Narrows the window to pictureDuration, centred in the current duratioin, and moves the old
     * and crop windows with it. Example: duratioin 10000 and pictureDuration 4000 give 3000..7000
     * and a new duratioin of 4000. A value of 0 or less, or one not shorter than duratioin,
     * changes nothing.
     */
    public void picCenterDuration(long pictureDuration){
        if(pictureDuration>0&&pictureDuration<duratioin){
            beginTime=(duratioin-pictureDuration)/2;
            endTime=beginTime+pictureDuration;
            beginTimeOld=beginTime;
            endTimeOld=endTime;
            beginCropTime=beginTime;
            endCropTime=endTime;
            duratioin= endTime-beginTime;

        }
    }
	/**
	 * Makes the next getDirect call probe the file again.
	 */
	public void reInitDirect() {
		this.direct =-1;
	}

	/**
	 * Second step after recoverQhEffectFilterToEffectSticker: each pending sticker that has a
	 * filter is bound to this clip's id, added to StickerController and has its filter applied,
	 * then the pending list is emptied. While getId() is null nothing is bound, yet the list is
	 * still cleared.
	 */
	public void recoverEffectSticker_BindingId(boolean  isFocus_onlyChild) {
			Logger2.i( "kqr02", "191119q-MediaData-recoverEffectSticker_BindingId-getId()->"+this.getId()+ "-mlstEffect.size()->" + mlstEffect.size());
		for (EffectSticker st:mTempEffectList) {
			if(st!=null&&st.getQhEffectFilter()!=null&&this.getId()!=null) {
				st.setBindingId(this.getId());
				editor_context.getInstance().recoverBindingTo(st,this.getId(),null);
				StickerController.getInstance().addSticker(st,false,false);
				editor_context.getInstance().applyEffectFilter(st.getQhEffectFilter(),st);
			}
		}
		mTempEffectList.clear();
	}
	/**
	 * Rebinds stickers already attached to mlstEffect filters to this clip's id, without adding
	 * them to the controller or applying their filters.
	 */
	public void recoverEffectSticker_BindingId__b(boolean  isFocus_onlyChild) {
		Logger2.i( "kqr02", "191119q-MediaData-recoverEffectSticker_BindingId-getId()->"+this.getId()+ "-mlstEffect.size()->" + mlstEffect.size());
		for (QhEffectFilter qhff:mlstEffect) {
			if(qhff!=null&&qhff.effectSticker!=null&& qhff.effectSticker instanceof EffectSticker&&this.getId()!=null){
				((EffectSticker)qhff.effectSticker).setBindingId(this.getId());
				editor_context.getInstance().recoverBindingTo((EffectSticker)qhff.effectSticker,this.getId(),null);
			}
		}
	}
	/**
	 * First step of turning stored effect filters back into timeline stickers: each filter gets a
	 * new EffectSticker, which is bound here and queued in mTempEffectList, and mlstEffect is
	 * emptied afterwards.
	 */
	public void recoverQhEffectFilterToEffectSticker(long temp_beginTime) {
		Logger2.i( "kqr02", "191119q-MediaData-recoverQhEffectFilterToEffectSticker-getId()->"+this.getId());
		mTempEffectList.clear();
		for (QhEffectFilter qhf:mlstEffect) {
			EffectSticker sticker=new EffectSticker();
			qhf.effectSticker=sticker;

			// A filter with no filterName has its names filled by EffectHelper from its effect
			// before the sticker text is taken from showName.
			if(android.text.TextUtils.isEmpty(qhf.filterName)){
				EffectHelper.applyEffectName(qhf.effect,qhf);
			}
			sticker.setText(qhf.showName);
			sticker.setBindingId(this.getId());

			sticker.setQhEffectFilter(qhf);
			// Timeline placement is the filter's begin minus this clip's beginTime plus
			// temp_beginTime, keeping the filter's length. Example: filter 2000-3000, beginTime
			// 1500 and temp_beginTime 10000 give 10500-11500.
			long start=qhf.beginTime+temp_beginTime-this.beginTime;
			sticker.setRange(start,start+(qhf.endTime-qhf.beginTime));
			mTempEffectList.add(sticker);
			this.add_binding(sticker);
		}
		mlstEffect.clear();
	}

	/**
	 * Builds a new list without the sticker, also dropping any other sticker whose getIndex()
	 * matches it as text. The list object is replaced, so a list obtained earlier from
	 * get_bindingList keeps its old entries.
	 */
	public void remova_binding(StickerObject mStickerObject) {

		List<StickerObject> bindingList_temp=new ArrayList<>();

		for (int i=0;i<bindingList.size();i++){
			StickerObject so=bindingList.get(i);
			if(!so.equals(mStickerObject)&&!(so.getIndex()+"").equals(mStickerObject.getIndex()+"")){
				bindingList_temp.add(so);
			}
		}
		bindingList=bindingList_temp;
	}
	/**
	 * Adopts the caller's list by reference, so later add_binding calls also show up in the
	 * caller's list.
	 */
	public void replace_binding(List<StickerObject> bindingList) {
		this.bindingList=bindingList;

        for (StickerObject sObj:this.bindingList) {
			Logger2.i( "kqr02", "191119q-MediaData-replace_binding-id->" + this.mId+"-StickerObject->"+sObj);
		}
	}

	/**
	 * Toggles the horizontal bit: it is set when clear, otherwise only mirror_portait is kept,
	 * e.g. 2 becomes 3 and 3 becomes 2; a refresh is requested afterwards.
	 */
	public void setMirrorByHorizontal(){
		if((this.mirrorDirection & mirror_horizontal) == 0){
			this.mirrorDirection |= mirror_horizontal;//A|=B等价于A=A|B
		}else{
			this.mirrorDirection &= mirror_portait;//A&=B等价于A=A&B
		}
		editor_context.getInstance().refresh2();
	}
	/**
	 * Does the same for the mirror_portait bit: 1 becomes 3 and 3 becomes 1.
	 */
	public void setMirrorByPortait(){
		if((this.mirrorDirection & mirror_portait) == 0){
			this.mirrorDirection |=mirror_portait;//A|=B等价于A=A|B
		}else{
			this.mirrorDirection &=mirror_horizontal;//A&=B等价于A=A&B
		}
		editor_context.getInstance().refresh2();
	}

    /**
     * -1 until setWH_TO_HuaFu runs; height_to_HuaFu also serves as its computed-once flag.
     */
    public  float width_to_HuaFu=-1;
    public  float height_to_HuaFu=-1;
    /**
     * Cached rotation from getDirect or setDirect, where -1 means not yet read.
     */
    private int direct=-1;
    public int frame_height_show=-1;
    public int frame_width_show=-1;
    /**
     * Finds the smallest box with the aspect width_huafu:height_huafu that holds the rotated
     * frame; it runs once per instance and may probe the file through getDirect.
     */
    public void setWH_TO_HuaFu(float width_huafu,float height_huafu) {
        if(height_to_HuaFu==-1) {//仅计算一次

        	int direct = getDirect();
			Logger2.i( "kqr02","MediaData-setWH_TO_HuaFu-mDirect->"+direct);

				int frame_height=this.frame_height;
				int frame_width=this.frame_width;
				// Frame sizes are swapped for 90 and 270 so the comparison uses the rotated frame.
				if(direct==90||direct==270){
					frame_width=this.frame_height;
					frame_height=this.frame_width;
				}

			// A square target uses the longer frame side for both sides, e.g. 1920x1080 gives
			// 1920x1920.
			if(width_huafu==height_huafu) {
				if (frame_width > frame_height) {
					width_to_HuaFu = height_to_HuaFu = frame_width;
				} else {
					width_to_HuaFu = height_to_HuaFu = frame_height;
				}

			}else{

				float mwidth=frame_width;
				float mheight=frame_height;

				// Otherwise one side is kept and the other stretched to the target ratio:
				// 1920x1080 against 9:16 keeps width 1920 and sets height 1920*16/9 = 3413.3,
				// while 1080x1920 against 16:9 keeps height 1920 and sets width 3413.3.
				float AimScaleRatio=width_huafu/height_huafu;
				float ScaleRatio=mwidth/mheight;
				if (ScaleRatio == AimScaleRatio) {
					width_to_HuaFu=mwidth;
					height_to_HuaFu=mheight;
				} else if (ScaleRatio > AimScaleRatio) {//媒资宽高比大于画幅比例：宽不变，高按目标比例重算
					width_to_HuaFu=mwidth;
					height_to_HuaFu=width_to_HuaFu*(height_huafu/width_huafu);
				} else {//媒资宽高比小于画幅比例：高不变，宽按目标比例重算
					height_to_HuaFu=mheight;
					width_to_HuaFu=height_to_HuaFu*AimScaleRatio;
				}

			}

			if(width_huafu==height_huafu){

				if(frame_width>frame_height) {
					width_to_HuaFu = height_to_HuaFu = frame_width;
				}else{
					width_to_HuaFu = height_to_HuaFu = frame_height;
				}
			}
			Logger2.i( "kqr02","200427c-MediaData-setWH_TO_HuaFu-reset-width_to_HuaFu->" + width_to_HuaFu + "-height_to_HuaFu->" + height_to_HuaFu);
        }
    }

	/**
	 * Sorts mlstEffect in place with EffectFilterTimeComparator; a list of 0 or 1 entries is left
	 * alone.
	 */
	public void sort_by_beginTime() {
		if(mlstEffect.size()<=1)
		return;
		Collections.sort(mlstEffect,new EffectFilterTimeComparator(this));
	}
}
