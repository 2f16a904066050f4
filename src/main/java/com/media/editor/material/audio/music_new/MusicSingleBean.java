/*
 * Holds one music track. It combines the server's fields, mostly kept as strings, with list and
 * player state such as state, startTime, mainViewHolder, isOpen and position. ParseMusicListTask
 * stores toJson's output in json_self for each track it caches. Some setters return this for
 * chaining and the rest return nothing.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.bean.BaseMaterialBean;

import java.util.Arrays;

public class MusicSingleBean extends BaseMaterialBean {

	/**
	 * Kept as text; LocalMusicPreparedListener parses it as a whole number and multiplies it by
	 * 1000 to get milliseconds.
	 */
	private String duration;
	private long[] touchtime;

	private String thumb;
	private String album;
	private String author;
	private String durationformat;
	private String id;
	private String url;

	private String bitrate;

	private int mtype;

	private String opdate;

	private String song_list_id;
	private String song_id;
	/**
	 * Starts at 0 and is written to JSON as a bare number.
	 */
	private int vip = 0;
	private String copyright_desc;

	public String getDuration() {
		return duration;
	}
	public long[] getTouchtime() {
		return touchtime;
	}
	public String getThumb() {
		return thumb;
	}
	public String getAlbum() {
		return album;
	}
	public String getAuthor() {
		return author;
	}
	public String getDurationformat() {
		return durationformat;
	}
	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public int getMtype() {
		return mtype;
	}

	public String getBitrate() {
		return bitrate;
	}

	public String getOpdate() {
		return opdate;
	}

	public String getSong_list_id() {
		return song_list_id;
	}

	public String getSong_id() {
		return song_id;
	}

	public String getCopyright_desc() {
		return copyright_desc;
	}

	public int getVip() {
		return vip;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setTouchtime(long[] touchtime) {
		this.touchtime = touchtime;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setDurationformat(String durationformat) {
		this.durationformat = durationformat;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public MusicSingleBean setBitrate(String bitrate) {
		this.bitrate = bitrate;
		return this;
	}

	public MusicSingleBean setMtype(int mtype) {
		this.mtype = mtype;
		return this;
	}

	public void setOpdate(String opdate) {
		this.opdate = opdate;
	}

	public MusicSingleBean setSong_list_id(String song_list_id) {
		this.song_list_id = song_list_id;
		return this;
	}

	public MusicSingleBean setSong_id(String song_id) {
		this.song_id = song_id;
		return this;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSt(String st) {
		this.st = st;
	}



	private String st;
	private String title;
	private String json_self;



	public String getJson_self() {
		return json_self;
	}

	public String getSt() {
		return st;
	}


	public void setJson_self(String json_self) {
		this.json_self = json_self;
	}

	public MusicSingleBean setVip(int vip) {
		this.vip = vip;
		return this;
	}

	public void setCopyright_desc(String copyright_desc) {
		this.copyright_desc = copyright_desc;
	}

	public boolean deteleShow = false;
	/**
	 * Offset in pixels along a 540dp wide track, turned into a seek time in milliseconds when the
	 * preview is prepared.
	 */
	public int startTime = 0;
	/**
	 * Each new track starts paused; the list and player code switch it between states.
	 */
	public PlayState state = PlayState.pause;
	/**
	 * The row view now bound to this track; the stop and completion paths use it to hide the row's
	 * animations.
	 */
	public MusicAdapter.ItemViewHolder mainViewHolder;
	public boolean isOpen = false;

	public int position;

	/**
	 * Builds a JSON object text with keys in a fixed order. A null string field is written as ""
	 * and never as null, while mtype and vip are written as bare numbers. touchtime goes through
	 * Arrays.toString, so {100, 200} is written as [100, 200] and a null array as null. For
	 * example, a duration of "215" gives "duration":"215". st, json_self and the list and player
	 * state fields are not written.
	 */
	public String toJson() {

		String json_self =
				"{" +
						"\"duration\":" + (duration == null?"\"\"":"\""+duration+"\"") + ", " +
						"\"touchtime\":" + Arrays.toString(touchtime) + ", " +
						"\"thumb\":" + (thumb == null?"\"\"":"\""+thumb+"\"") + ", " +
						"\"album\":" + (album == null?"\"\"":"\""+album+"\"") + ", " +
						"\"author\":" + (author == null?"\"\"": "\""+author+"\"") + ", " +
						"\"durationformat\":" + (durationformat == null?"\"\"": "\""+durationformat+"\"") + ", " +
						"\"id\":" + (id == null?"\"\"":"\""+id+"\"") + ", " +
						"\"opdate\":" + (opdate == null?"\"\"":"\""+opdate+"\"") + ", " +
						"\"title\":" + (title == null?"\"\"": "\""+title+"\"") + ", " +
						"\"url\":" + (url == null?"\"\"": "\""+url+"\"") + ", " +
						"\"copyright_desc\":" + (copyright_desc == null?"\"\"": "\""+copyright_desc+"\"") + ", " +
						"\"mtype\":" + mtype + ", " +
						"\"song_list_id\":" + (song_list_id == null?"\"\"": "\"" + song_list_id + "\"") +", " +
						"\"bitrate\":" + (bitrate == null?"\"\"": "\"" + bitrate + "\"") +", " +
						"\"song_id\":" + (song_id == null?"\"\"": "\"" + song_id + "\"") + ", " +
						"\"vip\":" + vip + "}";

		return json_self;
	}
}
