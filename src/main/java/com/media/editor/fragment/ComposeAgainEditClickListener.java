/*
 * Handles the compose screen's edit-again button: it hides a visible toast layout, then leaves by
 * mode. Template projects clear the output path, finish composing and restore the resolution.
 * Picture-edit or clear-on-exit sessions go home. Other videos go home for the GIF maker entry or
 * reopen the project for editing, each branch logging its own event.
 */
package com.media.editor.fragment;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.selectResoure.helper.AlbumSelectUtils;
import com.media.editor.util.EventLogger;
import com.media.editor.video.VideoSettingController;

class ComposeAgainEditClickListener implements View.OnClickListener {
    final ComposeFragment host;

    ComposeAgainEditClickListener(ComposeFragment host) {
        this.host = host;
    }

    @Override
	public void onClick(View v) {
		Logger2.i("210325t-FragmentCompose-newAgainEditTv-01");
		if (null != host.toastLayout && host.toastLayout.getVisibility() == View.VISIBLE) {
			host.toastLayout.setVisibility(View.GONE);
		}

		if (host.isTemplate) {
			EventLogger.logEvent(host.getContext(), "ve_template_export_edit"); //模板编辑
			VideoSettingController.getInstance().setOutputFilePath("");
			host.finishCompose();
			// The resolution is set only after finishCompose, from the two ratios held in
			// AlbumSelectUtils, cut to int.
			VideoSettingController.getInstance().setResolution((int) AlbumSelectUtils.heightRatio, (int) AlbumSelectUtils.scaleRatio);
		} else if (host.isPicEdit || host.clearAllOnExit) {
			host.backToHome();
			EventLogger.logEvent(host.getContext(), "ve_photo_export_home");
		} else {
			// GIF maker entries are not reopened for editing; they go home but still log the video
			// edit event.
			if (EntryTypeEnum.GIF_MAKER == MainActivity.currentEntryType) {
				host.backToHome();
				EventLogger.logEvent(host.getContext(), "ve_video_export_edit"); //视频编辑
			} else {
				AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_compose_edit_again_click");
				EventLogger.logEvent(host.getContext(), "ve_video_export_edit"); //视频编辑
				host.reEditProject();
			}
		}
	}
}
