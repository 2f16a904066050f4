/*
 * A picture sticker variant of BaseSticker whose type string is its own class name. After the base
 * class parses the JSON, parseJSON loads the image at the sticker's path, rotates it by the degree
 * BitmapUtil reports for that file, and attaches it with setBitmap. JSON output and field copying
 * are left to BaseSticker.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.media.editor.util.BitmapUtil;

import org.json.JSONObject;

public class PIPPICSticker extends BaseSticker
{
	public PIPPICSticker()
	{
		super();
		
		type = PIPPICSticker.class.getName();
	}
	
	@Override
	public int buildJSON(JSONObject json)
	{
		return super.buildJSON(json);
	}
	
	@Override
	public int parseJSON(JSONObject json)
	{
		// The base parse runs first so that getPath returns the parsed path before the image is
		// loaded; its result code is returned unchanged even if the image cannot be read.
		int res = super.parseJSON(json);
		
		//! 读取图片，并按图片的旋转角度校正
		int rotation = !TextUtils.isEmpty(getPath()) ? BitmapUtil.getRotationDegree(getPath()) : 0;
		
		Bitmap srcBitmap = BitmapFactory.decodeFile(getPath());		
		// If the file does not decode, the null bitmap goes to setBitmap as it is, and no rotation
		// is attempted.
		Bitmap bitmap = srcBitmap!=null ? BitmapUtil.rotateBitmap(srcBitmap, rotation,true) : srcBitmap;
		setBitmap(bitmap);
		
		return res;
	}
	
	@Override
	public BaseSticker clone()
	{
		PIPPICSticker pippic = new PIPPICSticker();
		// Creates a fresh PIPPICSticker so the clone keeps this subclass and its type string, then
		// lets the base class fill in the fields.
		super.deepCopyTo(pippic, false);
		
		return pippic;
	}
}
