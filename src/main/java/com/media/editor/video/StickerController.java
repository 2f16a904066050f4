/*
 * Lazily created singleton that forwards every sticker add, get, update and remove to the
 * IStickersControl held by editor_context. The shorter overloads fix the flags.
 * addSticker(sticker) notifies, and addSticker(sticker, needNotify) never initialises.
 * removeSticker(id) always notifies. updateSticker(sticker, needNotify) passes add as true, while
 * updateStickerNoSave passes false.
 */
package com.media.editor.video;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.BaseSticker;

import java.util.Map;

public class StickerController implements IStickersControl {
	private static StickerController instance;
	/**
	 * Bound once at construction, so later changes to what editor_context.getInstance() returns
	 * are not seen here.
	 */
	private IStickersControl editorInternal;

	private StickerController(Context context) {
		this.editorInternal = editor_context.getInstance();
	}

	public static StickerController getInstance() {
		if (instance == null) {
			instance = new StickerController(MediaApplication.getAppContext());
		}
		return instance;
	}


	/**
	 * Resets the position of every sticker in the map to all zeros in place. Each map value must
	 * be non-null, because setPosition is called on it directly.
	 */
	public void ClearStickerPosition(){
		Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
		for (Integer id:stickerMap.keySet()){
			stickerMap.get(id).setPosition(0.0,0.0,0.0,0.0);
		}
	}

	public void addSticker(BaseSticker sticker){
		editorInternal.addSticker(sticker , true,false);
	}

	/**
	 * 根据贴纸Id获取BaseSticker
	 *
	 * @param stickerId 贴纸Id
	 */
	@Override
	public BaseSticker getSticker(int stickerId) {
		return editorInternal.getSticker(stickerId);
	}

	/**
	 * 获取全部贴纸的键值对map集合
	 */
	@Override
	public Map<Integer, BaseSticker> getStickerMap() {
		return editorInternal.getStickerMap();
	}

	/**
	 * 移除固定id的贴纸
	 *
	 * @param stickerId 要移除的贴纸id
	 */
	@Override
	public void removeSticker(int stickerId,boolean needNotify) {
		editorInternal.removeSticker(stickerId,needNotify);
	}

	/**
	 * 更新某个贴纸
	 */
	@Override
	public void updateSticker(BaseSticker sticker, boolean needNotify, boolean add) {
		editorInternal.updateSticker(sticker,needNotify,add);
	}

	public void updateStickerNoSave(BaseSticker sticker, boolean needNotify) {
		editorInternal.updateSticker(sticker,needNotify,false);
	}

	public void addSticker(BaseSticker sticker, boolean needNotify) {
		editorInternal.addSticker(sticker , needNotify,false);
	}


	public void removeSticker(int stickerId) {
		editorInternal.removeSticker(stickerId,true);
	}

	public void updateSticker(BaseSticker sticker,boolean needNotify) {
		editorInternal.updateSticker(sticker,needNotify,true);
	}

	@Override
	public void addSticker(BaseSticker sticker, boolean needNotify,boolean initSticker) {
		editorInternal.addSticker(sticker , needNotify ,initSticker);
	}
}
