/*
 * Describes one scanned media item (image, video or draft) with its file, size, timing, encoding
 * settings and selection state. Equality and hash use only path, so two beans for the same file
 * match in lists and sets whatever their other fields hold. initType and initTimeToDateId derive
 * type and the date fields from mimeType and lastModified. getThumbnail loads a thumbnail through
 * ThumbnailLoader and keeps it. synSelect copies selection state between beans, and
 * checkSelectIsSame compares it.
 */
package com.media.editor.scan;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.media.editor.commonui.BaseVideoDialogFragment;
import com.media.editor.selectResoure.entity.MimeType;
import com.media.editor.uiInterface.MediaData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaBean implements Serializable, Cloneable, BaseVideoDialogFragment.PlaybackState {


	private static final long serialVersionUID = 1L;
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_RECORD = 2;

	public static final int STATE_INIT = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_DOWNLOADED = 2;

	public long lastModified; // 最后修改时间(为了排序)
	public String lastModifiedDate; // 最后修改时间
	public long lastModifiedDateId; // 时间id
	/**
	 * The two formatters and mDate are static, so every bean's initTimeToDateId reuses the same
	 * Date and formatter pair.
	 */
	private static transient SimpleDateFormat sFormat0 = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
	private static transient SimpleDateFormat sFormat1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private static Date mDate = new Date();


	public int type; // 0视频,1图片,2草稿
	public String path; // 路径(图片/视频)
	public Uri uri;
	public String videoPath; // 路径(视频和草稿专用)
	public long size; // 文件大小
	public boolean nonsupport; // 是否不支持的格式
	public long duration; // 视频长度
	public int widthShow;
	public int heightShow;
	public int width;
	public int height;
	public String displayName;
	public String thumbPath; // 视频缩略图
	/**
	 * transient, so the thumbnail bitmap is left out when the bean is serialized.
	 */
	public transient Bitmap thumbImage; // 缩略图
	public float w_h_per; // 宽高比
	public int retryTime; // 重试次数
	public int direct; // 旋转角度 


	public static boolean isDeal4K(){
		return true;
	}

	public int direct_ori = -1; // 原旋转角度
	public boolean split_bg = false; // 是否分割背景
	public String AIType; // AI工艺:可空
	public boolean to_1080_p = false;
	public int gop = 0;
	public int rate = 0;
	public int FPS = 0;
	public int bitrate;
	public float process; // 草稿链接下载进度
	public boolean bLoaded;//是否下载数据
	public boolean isStock;//是否存量素材
	public MediaBean MediaBean_original = null;
	public MediaData mediaData = null;
	private boolean isSelected;
	/**
	 * -1 means no selection index has been set.
	 */
	private int selectIndex=-1;
	public int curPlayTime;
	private boolean hasSizeConfirmByQh = false;

	/**
	 * 是否是经过无缝判断过的 即其详细参数已经知道了
	 * @return
	 */
	public boolean hasSizeConfirmByQh() {
		return hasSizeConfirmByQh;
	}

	/**
	 * 是否是经过无缝判断过的
	 * @param hasSizeConfirmByQh
	 */
	public void setHasSizeConfirmByQh(boolean hasSizeConfirmByQh) {
		this.hasSizeConfirmByQh = hasSizeConfirmByQh;
	}
	
	public int num_use; // 模板素材，复用次数

	public int state = STATE_DOWNLOADED;
	public String mimeType;
	public boolean online; // 是否在线模板

	public int mode = -1;
	public boolean isSelectRepeat;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Requires an exact class match, so a subclass instance never equals a MediaBean.
		if (o == null || MediaBean.class != o.getClass())
			return false;

		MediaBean that = (MediaBean) o;

		// TextUtils.equals treats two null paths as equal, and hashCode returns 0 for a null path
		// to stay consistent.
		return TextUtils.equals(path, that.path);
	}

	@Override
	public int hashCode() {
		return path != null ? path.hashCode() : 0;
	}

	/**
	 * Check whether the select status (include select and select index) is same.
	 *
	 * @param mediaBean compare object.
	 * @return true for same; false for different.
	 */
	public boolean checkSelectIsSame(MediaBean mediaBean) {
		if (mediaBean == null) {
			return false;
		} else {
			return isSelected == mediaBean.isSelected() && selectIndex == mediaBean.getSelectIndex();
		}
	}

	//是否已经被选中
	public boolean isSelected() {
		return isSelected;
	}

	//选中状态
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	//获取已选索引号
	public int getSelectIndex() {
		return selectIndex;
	}

	//设置已选索引号
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public void synSelect(MediaBean mediaBean) {
		if (mediaBean == null) {
			return;
		}

		isSelectRepeat = mediaBean.isSelectRepeat;
		setSelected(mediaBean.isSelected());
		setSelectIndex(mediaBean.getSelectIndex());
	}

	public boolean isImage() {
		return (MimeType.isImage(mimeType) || isHEIF());
	}

	public boolean isGif() {
		return MimeType.isGif(mimeType);

	}
	//判断是否是HEIF 编码
	public boolean isHEIF(){
		boolean result = MimeType.isHEIF(mimeType);
		// A HEIF mime type counts only when Build.BRAND is not "huawei" in any case. On those
		// devices such files are not images for isImage either.
		return result && ! "huawei".equalsIgnoreCase(Build.BRAND);
	}
	public boolean isVideo() {
		return MimeType.isVideo(mimeType);
	}

	/**
	 * Images and GIFs both become TYPE_IMAGE. type is left unchanged when mimeType is none of
	 * image, GIF or video.
	 */
	public void initType() {
		if(isImage() || isGif()){
			type = TYPE_IMAGE;
		} else if(isVideo()) {
			type = TYPE_VIDEO;
		}
	}

	public void initTimeToDateId() {
		// lastModified is taken as seconds and multiplied by 1000 for Date's milliseconds.
		// lastModifiedDate gets a dotted year.month.day string. lastModifiedDateId gets the same
		// date as an eight-digit number, which sorts in date order.
		mDate.setTime(lastModified * 1000);
		lastModifiedDate = sFormat0.format(mDate);
		lastModifiedDateId = parseLongOrDefault(sFormat1.format(mDate));
	}
	/**
	 * Returns -1 when the text does not parse, after printing the trace.
	 */
	private long parseLongOrDefault(String string) {
		long res;
		try {
			res = Long.parseLong(string);
		} catch (Exception e) {
			e.printStackTrace();
			res = -1;
		}
		return res;
	}

	public MediaBean() {

	}

	public MediaBean(int _type, String _path, String _thumb_path, long duration, long _size, String _name) {
		type = _type;
		path = _path;
		thumbPath = _thumb_path;
		this.duration = duration;
		size = _size;
		this.displayName = _name;
	}

	public MediaBean(int _type, String _path, long _size, String _name) {
		type = _type;
		path = _path;
		size = _size;
		displayName = _name;
	}

	public boolean is4K() {
		// Only videos (type 0) qualify, and the test uses the shorter side, so orientation does
		// not matter. For example, 3840x2160 gives 2160 and is 4K, while 2560x1440 gives 1440 and
		// is not.
		if (type == 0) {
			int min = Math.min(width, height);
			return min >= 2000;
		}
		return false;
	}

	/**
	 * Same shorter-side test, without the type check.
	 */
	public static boolean is4K(int w, int h) {
		int min = Math.min(w, h);
		return min >= 2000;
	}

	public boolean isDraft() {
		return type == TYPE_RECORD;
	}

	// 下面用于浅复制
	@Override
	public MediaBean clone() {
		// The copy is shallow: it shares uri, thumbImage, mediaData and MediaBean_original with
		// this bean. Because the class is Cloneable, super.clone does not throw here.
		MediaBean o = null;
		try {
			o = (MediaBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	public Bitmap getThumbnail(int w, int h) {
		// For TYPE_IMAGE, w and h are not used; ThumbnailLoader decodes at its fixed base size.
		// The bitmap is stored in thumbImage as well as returned.
		thumbImage = ThumbnailLoader.loadThumbnail(type, path, w, h);
		return thumbImage;
	}

	@Override
	public void setProcess(float process) {
		// These playback-state methods store into process and curPlayTime, and getPlayResource
		// hands out path.
		this.process = process;
	}

	@Override
	public float getProcess() {
		return process;
	}

	@Override
	public void setProcessPlayTime(int curPlayTime) {
		this.curPlayTime = curPlayTime;
	}

	@Override
	public int getProcessPlayTime() { return curPlayTime; }

	@Override
	public String getPlayResource() {
		return path;
	}

}
