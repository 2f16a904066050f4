package com.media.editor.material.fragment;

import android.text.TextUtils;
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

    class StickerCancelClickListener implements View.OnClickListener {
        final StickerClassifyFragment owner; StickerCancelClickListener(StickerClassifyFragment outer) { this.owner = outer; }
        @Override
        public void onClick(View v) {
            // Logs only the file name. It is empty when there is no path or no file on disk.
            String fileName = !TextUtils.isEmpty(owner.currentStickerPath) && new File(owner.currentStickerPath).exists() ? new File(owner.currentStickerPath).getName() : "";
            // Analytics are skipped in test mode.
            if (!MediaApplication.isTestMode()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("qhme_sticker_pic_cancel_value", fileName);
                AnalyticsHelper.reportEventWithParams(owner.getContext(), "qhme_sticker_pic_cancel_click", map);
            }
            // The casts assume the host activity is MainActivity.
            EditFragment editFragment = (EditFragment) ((MainActivity) owner.getActivity())
                    .findFragmentByName(EditFragment.class.getName());
            if (editFragment != null) {
                StickerPlaybackController controller = editFragment.getPlaybackController();
                if (controller != null) {
                    // Playback stops before the listener is told, whatever the sticker type.
                    controller.stopPlayback();
                }
            }
            if (owner.stickerLoader != null) {
                owner.stickerLoader.release();
            }
            // sSelectedId is static, so this clears the selection for every instance, even when
            // nothing is restored.
            StickerClassifyFragment.sSelectedId = -1L;
            // Without an original sticker the method returns before the classify index is reset.
            if (owner.selectedMaterial == null) {
                return;
            }
            // Takes back the original's path, then undoes by its media type. Other types just
            // reset the classify index.
            owner.currentStickerPath = owner.selectedMaterial.getFilePath();
            String mediaType = FileUtil.getFileType(owner.currentStickerPath);
            if ("video".equals(mediaType)) {
                EditFragment videoEditFragment = (EditFragment) ((MainActivity) owner.getActivity())
                        .findFragmentByName(EditFragment.class.getName());
                if (videoEditFragment != null) {
                    StickerPlaybackController controller = videoEditFragment.getPlaybackController();
                    if (controller != null) {
                        controller.stopPlayback();
                    }
                }
                // Picture-in-picture is deleted only when the file exists, the edit fragment was
                // found, and addedStickerId is at least 0.
                if (owner.currentStickerPath != null && new File(owner.currentStickerPath).exists() && videoEditFragment != null && owner.addedStickerId > -1) {
                    videoEditFragment.pipDelete();
                }
            } else if ("pic".equals(mediaType)) {
                if (owner.stickerCallback != null) {
                    owner.stickerCallback.stickerOperate(MaterialTypeEnum.STICKER, MaterialCompoundStatus.OPERATE_CANCEL);
                }
                // Removes the sticker added while editing.
                owner.deleteDynamicSticker();
            }
            owner.resetClassifyIndex();
        }
    }
