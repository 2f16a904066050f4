/*
 * Handles the confirm tap of the subtitle style panel. It notifies the panel's creation listener,
 * restores the editor's controls and stops the panel from receiving key events. It then logs one
 * analytics event for each style group that differs between the live sticker and the snapshot
 * taken when the panel was bound, and finally dismisses the panel. Events carry the new values
 * from the live sticker, and their names depend on whether the editor is in photo mode.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.EditFragment;
import com.media.editor.util.EventLogger;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.util.HashMap;

class SubtitleSaveClickListener implements View.OnClickListener {
    final SubtitleStickerFragment owner;

    SubtitleSaveClickListener(SubtitleStickerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        SubtitleSticker subtitleSticker;
        if (owner.fragmentCreatedListener != null) {
            owner.fragmentCreatedListener.onCreated();
        }
        if (owner.editor != null) {
            owner.editor.showVIPTopSign(false, "font");
            owner.editor.setEditControlsHidden(false);
        }
        // The key listener is removed here, before dismiss, not only when the fragment detaches.
        EditFragment.removeOnKeyDownListener(owner);
        EditFragment editFragment = owner.editor;
        // With no editor or no current sticker nothing is logged, but the panel is still
        // dismissed.
        if (!(editFragment == null || editFragment.currentSticker == null)) {
            BaseSticker baseSticker = editFragment.currentSticker;
            if (baseSticker instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) baseSticker;
            } else {
                subtitleSticker = null;
            }
            if (subtitleSticker != null) {
                try {
                    // An outline change is any difference in color or size. The snapshot's color
                    // is the receiver of equals, so a null snapshot or a null snapshot color
                    // throws and is caught below.
                    if (!owner.sticker.getFontOutlineColor().equals(subtitleSticker.getFontOutlineColor()) || subtitleSticker.getFontOutlineSize() != owner.sticker.getFontOutlineSize()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("action", subtitleSticker.getFontOutlineColor());
                        hashMap.put("attr", subtitleSticker.getFontOutlineSize() + "");
                        if (editFragment.photoMode) {
                            EventLogger.logEvent(owner.getContext(), "ve_photo_text_stroke", hashMap);
                        } else {
                            EventLogger.logEvent(owner.getContext(), "ve_video_text_stroke", hashMap);
                        }
                    }
                    // Background compares color, alpha and radius. A change in radius alone is
                    // enough to log all three new values.
                    if (!subtitleSticker.backgroundColor.equals(owner.sticker.backgroundColor) || subtitleSticker.backgroundAlpha != owner.sticker.backgroundAlpha || subtitleSticker.backgroundRadius != owner.sticker.backgroundRadius) {
                        HashMap backgroundParams = new HashMap();
                        backgroundParams.put("action", subtitleSticker.backgroundColor);
                        backgroundParams.put("attr", subtitleSticker.backgroundAlpha + "");
                        backgroundParams.put("ext", subtitleSticker.backgroundRadius + "");
                        if (editFragment.photoMode) {
                            EventLogger.logEvent(owner.getContext(), "ve_photo_text_background", backgroundParams);
                        } else {
                            EventLogger.logEvent(owner.getContext(), "ve_video_text_background", backgroundParams);
                        }
                    }
                    // Shadow compares color, alpha and width, which are logged as action, attr and
                    // ext.
                    if (!subtitleSticker.getFontProjectionColor().equals(owner.sticker.getFontProjectionColor()) || subtitleSticker.getFontProjectionAlpha() != owner.sticker.getFontProjectionAlpha() || subtitleSticker.getFontProjectionWidth() != owner.sticker.getFontProjectionWidth()) {
                        HashMap shadowParams = new HashMap();
                        shadowParams.put("action", subtitleSticker.getFontProjectionColor());
                        shadowParams.put("attr", subtitleSticker.getFontProjectionAlpha() + "");
                        shadowParams.put("ext", subtitleSticker.getFontProjectionWidth() + "");
                        if (editFragment.photoMode) {
                            EventLogger.logEvent(owner.getContext(), "ve_photo_text_shadow", shadowParams);
                        } else {
                            EventLogger.logEvent(owner.getContext(), "ve_video_text_shadow", shadowParams);
                        }
                    }
                } catch (Exception e) {
                    // An exception in the comparisons is printed and skips the remaining checks,
                    // but dismiss below still runs.
                    e.printStackTrace();
                }
            }
        }
        // Dismiss runs on every path, including when nothing was compared.
        owner.dismiss();
    }
}
