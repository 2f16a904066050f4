/*
 * Holds one music category from the server's list response, with its first page of tracks in list.
 * ParseMusicListTask keeps only entries whose id is non-null and caches each list under that id.
 * It marks a category fully loaded when the list has fewer than 20 tracks.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.http.BaseResponseBean;

import java.util.List;

public class MusicTypeBean extends BaseResponseBean {
	private String amount;
	private String dataurl;
	private String file;
	private String filemd5;
	private String filesize;
	private String flag;
	/**
	 * Required: ParseMusicListTask drops any category whose id is null, and the id is the key for
	 * its cache and analytics.
	 */
	private String id;

	/**
	 * May be null. It is then cached as is, the category counts as not fully loaded, and no
	 * json_self is set on any track.
	 */
	private List<MusicSingleBean> list;

	private String shortname;
	private String showindex;
	private String thumb;
	private String title;


	public String getAmount() {
		return amount;
	}
	public String getDataurl() {
		return dataurl;
	}
	public String getFile() {
		return file;
	}
	public String getFilemd5() {
		return filemd5;
	}
	public String getFilesize() {
		return filesize;
	}
	public String getFlag() {
		return flag;
	}
	public String getId() {
		return id;
	}
	public List<MusicSingleBean> getList() {
		return list;
	}
	public String getShortname() {
		return shortname;
	}
	public String getShowindex() {
		return showindex;
	}
	public String getThumb() {
		return thumb;
	}
	public String getTitle() {
		return title;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public void setFilemd5(String filemd5) {
		this.filemd5 = filemd5;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setList(List<MusicSingleBean> list) {
		this.list = list;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public void setShowindex(String showindex) {
		this.showindex = showindex;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
