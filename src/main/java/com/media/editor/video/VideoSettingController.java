/*
 * Lazily created singleton facade over the ISettingControl held by editor_context. It forwards
 * resolution, colour, filter, enhancement, watermark, credit and output settings. Most methods
 * pass straight through. The exceptions: setBgColor also calls notifyBgColor after storing the
 * colour, setOutputFilePath logs the path first, and templateToList returns false without
 * delegating. getSimpleInstance and getInstance create and return the same shared instance.
 * Resolution width and height read here drive the aspect fitting in PreSurfaceView and the ratio
 * name in TitleAndTailerController.
 */
package com.media.editor.video;

import com.badlogic.utils.Logger2;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;

import java.util.List;

public class VideoSettingController implements ISettingControl {
	private static VideoSettingController instance;
	private static VideoSettingController instanceB;

	/**
	 * Bound once in the constructor, so later changes to what editor_context.getInstance() returns
	 * are not seen by the forwarding methods.
	 */
	private ISettingControl editorInternal;

	/**
	 * Shares the instance field with getInstance, so whichever is called first creates the one
	 * object both return.
	 */
	public static VideoSettingController getSimpleInstance() {
		if (instance == null) {
			instance = new VideoSettingController();
		}
		return instance;
	}

	private VideoSettingController() {
		this.editorInternal = editor_context.getInstance();
	}

	public static VideoSettingController getInstance() {
		if (instance == null) {
			instance = new VideoSettingController();
		}
		return instance;
	}

	@Override
	public void clearWatermark() {
		editorInternal.clearWatermark();
	}

	@Override
	public void fileToList(String file, String color) {
		editorInternal.fileToList(file, color);
	}

	@Override
	public void filesToList(List<String> fileList, String color) {
		editorInternal.filesToList(fileList, color);
	}

	@Override
	public String getBgColor() {
		return editorInternal.getBgColor();
	}

	@Override
	public IPlayerControl.DisplayMode getDisplayMode() {
		return editorInternal.getDisplayMode();
	}

	@Override
	public float getEnhancement(QhEnhancement type) {
		return editorInternal.getEnhancement(type);
	}

	@Override
	public QhFilter getFilter() {
		return editorInternal.getFilter();
	}

	@Override
	public QEMediaCredit getMediaTailer() {
		return editorInternal.getMediaTailer();
	}

	@Override
	public QEMediaCredit getMediaTitle() {
		return editorInternal.getMediaTitle();
	}

	@Override
	public String getOutputFilePath() {
		return editorInternal.getOutputFilePath();
	}

	@Override
	public int getResolutionHeight() {
		return editorInternal.getResolutionHeight();
	}

	@Override
	public int getResolutionWidth() {
		return editorInternal.getResolutionWidth();
	}

	@Override
	public void listToFile() {
		editorInternal.listToFile();
	}

	@Override
	public void notifyBgColor() {
		editorInternal.notifyBgColor();
	}

	@Override
	public void notifyResolution() {
		editorInternal.notifyResolution();
	}

	public void reset() {
		// Unlike the other methods, this looks up editor_context.getInstance() on each call
		// instead of using editorInternal.
		editor_context.getInstance().clearWatermark();
	}

	@Override
	public void setBgColor(String color) {
		// Setting a colour always triggers notifyBgColor, so callers need not call it separately.
		editorInternal.setBgColor(color);
		editorInternal.notifyBgColor();
	}

	@Override
	public void setBitRate(int bitRate) {
		editorInternal.setBitRate(bitRate);
	}

	@Override
	public void setDisplayMode(IPlayerControl.DisplayMode mode) {
		editorInternal.setDisplayMode(mode);
	}

	@Override
	public void setEnhancement(QhEnhancement type, float val) {
		editorInternal.setEnhancement(type, val);
	}

	@Override
	public void setFilter(QhFilter filter) {
		editorInternal.setFilter(filter);
	}

	@Override
	public void setFrameRate(int frameRate) {
		editorInternal.setFrameRate(frameRate);
	}

	@Override
	public void setMediaTitle(QEMediaCredit credit , boolean needNotify) {
		editorInternal.setMediaTitle(credit , needNotify);
	}

	@Override
	public void setMediaTrailer(QEMediaCredit credit) {
		editorInternal.setMediaTrailer(credit);
	}

	@Override
	public void setOriginDisplayAspect(double originDisplayAspect) {
		editorInternal.setOriginDisplayAspect(originDisplayAspect);
	}

	@Override
	public void setOutputFilePath(String filePath) {
		Logger2.i("wjw02","190723p-VideoSettingController-setOutputFilePath-filePath->"+filePath);
		editorInternal.setOutputFilePath(filePath);
	}

	@Override
	public void setProjectThumb(String path) {
		editorInternal.setProjectThumb(path);
	}

	@Override
	public void setResolution(int width, int height) {
		editorInternal.setResolution(width, height);
	}

	@Override
	public void setWatermark(String file, int position) {
		editorInternal.setWatermark(file, position);
	}


	@Override
	public boolean templateToList(TemplateFileConverter converter, SubtitleSticker sticker, List<String> resultList, Runnable runnable) {
		return false;
	}
}
