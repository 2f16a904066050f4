/*
 * Holds one subtitle's text, font, timing, image path and display settings. The copy constructor
 * gives a separate holder whose strings are shared with the source.
 */
package com.media.editor.record;

//字幕信息
public class RecordSubtitleInfo {


	public RecordSubtitleInfo() {

	}

	/**
	 * Copies all nine fields one by one; passing null throws a NullPointerException.
	 */
	public RecordSubtitleInfo(RecordSubtitleInfo in) {
		this.text = in.text;
		this.fontName = in.fontName;
		this.startTime = in.startTime;
		this.endTime = in.endTime;
		this.bitmapPath = in.bitmapPath;
		this.scale = in.scale;
		this.layer = in.layer;
		this.visible = in.visible;
		this.styleId = in.styleId;
	}


	public String styleId;//字体ID
	public String text;//字幕内容
	public String bitmapPath;//图片路径
	public String fontName;//字体名称
	public long startTime = 0;// 毫秒
	/**
	 * Uses the same millisecond unit as startTime.
	 */
	public long endTime = 0;
	public float scale = 0.2f;
	public int layer = 0;
	public boolean visible = false;

}
