/*
 * Handles the done tap of SubtitleEditFragment. It marks the edit as saved, logs analytics for the
 * text and style changes, removes the editor, and posts a delete TouchEvent when the input is
 * empty. The event name depends on the parent: an EditFragment in photo or video mode, or
 * Fragment_Packaging_Template; any other parent logs nothing. Style events compare the sticker
 * against stickerCopy and report the values from stickerCopy.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.event.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.util.EventLogger;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;

import common.event.EventBusHelper;

import java.util.HashMap;

class TextEditDoneListener implements View.OnClickListener {
    final SubtitleEditFragment fragment;

    TextEditDoneListener(SubtitleEditFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Set first, before any check that might throw, so the fragment is marked saved in every
        // case.
        this.fragment.isSaved = true;
        // A text change is logged only for non-empty input that differs from originalText;
        // clearing the text is handled by the delete below instead.
        if (this.fragment.etInput != null && this.fragment.etInput.getText() != null && !this.fragment.etInput.getText().toString().isEmpty() && !this.fragment.originalText.equals(this.fragment.etInput.getText().toString())) {
            if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof EditFragment) {
                if (((EditFragment) this.fragment.getParentFragment()).photoMode) {
                    EventLogger.logEvent(MediaApplication.getAppContext(), "ve_photo_text_change");
                } else {
                    EventLogger.logEvent(MediaApplication.getAppContext(), "ve_video_text_change");
                }
            } else if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof Fragment_Packaging_Template) {
                EventLogger.logEvent(MediaApplication.getAppContext(), "ve_template_text_change");
            }
        }

        // An exception in one style check skips the checks after it, but closing and deleting
        // below still run.
        try {
            // Without stickerCopy there is nothing to compare, so no style events are sent.
            if (this.fragment.stickerCopy != null) {
                HashMap params;
                // Outline changes when the color differs by equals or the size differs. The
                // sticker's outline color must be non-null for equals to be called.
                if (!this.fragment.sticker.getFontOutlineColor().equals(this.fragment.stickerCopy.getFontOutlineColor()) || this.fragment.stickerCopy.getFontOutlineSize() != this.fragment.sticker.getFontOutlineSize()) {
                    params = new HashMap();
                    // The params hold the stickerCopy values. Example: copy size 3 and sticker
                    // size 5 gives attr "3".
                    params.put("action", this.fragment.stickerCopy.getFontOutlineColor());
                    params.put("attr", this.fragment.stickerCopy.getFontOutlineSize() + "");
                    if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof EditFragment) {
                        if (((EditFragment) this.fragment.getParentFragment()).photoMode) {
                            EventLogger.logEvent(this.fragment.getContext(), "ve_photo_text_stroke", params);
                        } else {
                            EventLogger.logEvent(this.fragment.getContext(), "ve_video_text_stroke", params);
                        }
                    } else if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof Fragment_Packaging_Template) {
                        EventLogger.logEvent(this.fragment.getContext(), "ve_template_text_stroke", params);
                    }
                }

                // Background changes when any of color, alpha or radius differs; the three values
                // are sent as action, attr and ext.
                if (!this.fragment.stickerCopy.backgroundColor.equals(this.fragment.sticker.backgroundColor) || this.fragment.stickerCopy.backgroundAlpha != this.fragment.sticker.backgroundAlpha || this.fragment.stickerCopy.backgroundRadius != this.fragment.sticker.backgroundRadius) {
                    params = new HashMap();
                    params.put("action", this.fragment.stickerCopy.backgroundColor);
                    params.put("attr", this.fragment.stickerCopy.backgroundAlpha + "");
                    params.put("ext", this.fragment.stickerCopy.backgroundRadius + "");
                    if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof EditFragment) {
                        if (((EditFragment) this.fragment.getParentFragment()).photoMode) {
                            EventLogger.logEvent(this.fragment.getContext(), "ve_photo_text_background", params);
                        } else {
                            EventLogger.logEvent(this.fragment.getContext(), "ve_video_text_background", params);
                        }
                    } else if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof Fragment_Packaging_Template) {
                        EventLogger.logEvent(this.fragment.getContext(), "ve_template_text_background", params);
                    }
                }

                // Shadow changes when any of projection color, alpha or width differs, reported in
                // the same action, attr and ext form.
                if (!this.fragment.stickerCopy.getFontProjectionColor().equals(this.fragment.sticker.getFontProjectionColor()) || this.fragment.stickerCopy.getFontProjectionAlpha() != this.fragment.sticker.getFontProjectionAlpha() || this.fragment.stickerCopy.getFontProjectionWidth() != this.fragment.sticker.getFontProjectionWidth()) {
                    params = new HashMap();
                    params.put("action", this.fragment.stickerCopy.getFontProjectionColor());
                    params.put("attr", this.fragment.stickerCopy.getFontProjectionAlpha() + "");
                    params.put("ext", this.fragment.stickerCopy.getFontProjectionWidth() + "");
                    if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof EditFragment) {
                        if (((EditFragment) this.fragment.getParentFragment()).photoMode) {
                            EventLogger.logEvent(this.fragment.getContext(), "ve_photo_text_shadow", params);
                        } else {
                            EventLogger.logEvent(this.fragment.getContext(), "ve_video_text_shadow", params);
                        }
                    } else if (this.fragment.getParentFragment() != null && this.fragment.getParentFragment() instanceof Fragment_Packaging_Template) {
                        EventLogger.logEvent(this.fragment.getContext(), "ve_template_text_shadow", params);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keyboard is hidden before fragmentHelper removes the editor.
        KeyboardUtils.hideKeyboardOfView(view);
        this.fragment.fragmentHelper.remove();
        // Empty input deletes the sticker. A TouchEvent with the DELETE control, the SUBTITLE type
        // and the sticker's index is posted, and a failure is only printed.
        if (this.fragment.etInput.getText() != null && this.fragment.etInput.getText().toString().isEmpty()) {
            try {
                EventbusEvents.TouchEvent touchEvent = new EventbusEvents.TouchEvent();
                touchEvent.stickerId = this.fragment.sticker.getIndex();
                touchEvent.control = GestureDetector.ControlView.DELETE;
                touchEvent.type = MaterialTypeEnum.SUBTITLE;
                EventBusHelper.post(touchEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
