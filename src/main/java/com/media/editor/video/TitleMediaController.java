/*
 * Lazily created singleton for the opening credit. It reuses its own QEMediaCredit across calls,
 * seeks the player to the start, and hands the credit to VideoSettingController as the media title
 * without notification. Clearing blanks the kept credit's clip and sets the title to null.
 */
package com.media.editor.video;

import com.media.editor.video.data.QEMediaCredit;

/**
 * 片头管理控件
 */
public class TitleMediaController extends TitleAndTailerController {
	private static TitleMediaController instance;

	private TitleMediaController() {
	}

	public static TitleMediaController getInstance() {
		if (instance == null) {
			instance = new TitleMediaController();
		}

		return instance;
	}

	@Override
	public void clearMediaCredit() {
		if (mMediaCredit != null) {
			mMediaCredit.setClip("");
		}
		VideoSettingController.getInstance().setMediaTitle(null , false);
	}

	@Override
	public void createAndSetMediaCredit(String clip) {
		if (mMediaCredit == null) {
			mMediaCredit = new QEMediaCredit(clip);

		} else {
			mMediaCredit.setClip(clip);
		}
		PlayerLayoutControler.getInstance().seekTo(0L);
		VideoSettingController.getInstance().setMediaTitle(mMediaCredit , false);
	}

}
