/*
 * Handles the confirm tap on the sticker picker: it pauses the editor's playback, releases the
 * sticker loader, then acts on the selected material by file type and reports analytics. A picture
 * is passed to the sticker callback as a confirmed STICKER, while a video only stops playback.
 * Afterwards the static selected id is reset to -1 and the owner's classify index is reset.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.util.HashMap;

class StickerConfirmClickListener implements View.OnClickListener {
    final StickerClassifyFragment owner;

    StickerConfirmClickListener(StickerClassifyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        EditFragment editFragment = (EditFragment) ((MainActivity) owner.getActivity()).findFragmentByName(EditFragment.class.getName());
        if (editFragment != null) {
            StickerPlaybackController controller = editFragment.getPlaybackController();
            if (controller != null) controller.pausePlayback();
        }
        if (owner.stickerLoader != null) owner.stickerLoader.release();

        // The pause and the release above happen even when nothing is selected; with no selected
        // material the tap ends here.
        if (owner.selectedMaterial == null) return;
        owner.currentStickerPath = owner.selectedMaterial.getFilePath();
        String stickerType = FileUtil.getFileType(owner.currentStickerPath);
        // The type comes from the file path; types other than video and pic add nothing but still
        // reach the reporting below.
        if ("video".equals(stickerType)) {
            editFragment = (EditFragment) ((MainActivity) owner.getActivity()).findFragmentByName(EditFragment.class.getName());
            if (editFragment != null) {
                StickerPlaybackController controller = editFragment.getPlaybackController();
                if (controller != null) controller.stopPlayback();
            }
        } else if ("pic".equals(stickerType) && owner.stickerCallback != null) {
            owner.stickerCallback.stickerAdd(MaterialTypeEnum.STICKER, MaterialCompoundStatus.CONFIRM, owner.selectedMaterial);
        }

        // The file name is reported only when the path points to an existing file; otherwise an
        // empty string is sent.
        String fileName = (owner.currentStickerPath != null && new File(owner.currentStickerPath).exists())
                ? new File(owner.currentStickerPath).getName() : "";
        // This event is skipped whenever isOverSea returns true.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("qhme_sticker_pic_sure_value", fileName);
            AnalyticsHelper.reportEventWithParams(owner.getContext(), "qhme_sticker_pic_sure_click", map);
        }

        if (owner.selectedMaterial != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("materialId", owner.selectedMaterial.getId());
            map.put("categoryId", owner.selectedMaterial.getCategoryid());
            AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_add_sticker", map);
        }
        StickerClassifyFragment.sSelectedId = -1L;
        owner.resetClassifyIndex();
    }
}
