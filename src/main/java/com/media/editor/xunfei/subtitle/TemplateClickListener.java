/*
 * Handles a click on the template control. Outside overseas mode it reports controller.templateId
 * to analytics when one is set. In overseas mode it hides the VIP top sign on a parent
 * EditFragment. It then always clears the sticker through StickerController and dismisses the
 * controller.
 */
package com.media.editor.xunfei.subtitle;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.video.StickerController;

import java.util.HashMap;

class TemplateClickListener implements View.OnClickListener{
    final FragmentProvider controller;

    TemplateClickListener(FragmentProvider controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // A null or empty templateId skips only the report. The later steps still run.
        if (!TextUtils.isEmpty(controller.templateId)){
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id",controller.templateId+"");
                    AnalyticsHelper.reportEventWithParams(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_subtitle_template", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (MediaApplication.isOverSea()){
            if (controller.getParentFragment() != null && controller.getParentFragment() instanceof EditFragment) {
                ((EditFragment) controller.getParentFragment()).showVIPTopSign(false, "font");
            }
        }
        // The sticker is updated with null before dismiss, while the controller is still showing.
        StickerController.getInstance().updateSticker(null, false);
        controller.dismiss();
    }
}
