package com.media.editor.model;

/**
 * Entity class for media item information
 */

public class MediaItemInfo
{
	/**
	 * Plain data holder. Fields default to 0, null or false.
	 */
	public int index;
	
	public String label;
	
	public String subtitle;

	public int startTime;
	
	public int endTime;

	public boolean selected;
}
