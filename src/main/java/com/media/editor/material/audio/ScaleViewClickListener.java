/*
 * Handles taps on scale option views. It reads the ScaleBean stored as the view's tag, selects it
 * in photo mode or applies it for video, and logs an apply event carrying the item's label.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.badlogic.utils.Logger2;
import com.media.editor.util.EventLogger;

import java.util.HashMap;

class ScaleViewClickListener implements View.OnClickListener {
    final ResScaleFragment owner;

    ScaleViewClickListener(ResScaleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Logger2.i("wjw02", "SelectResScaleFragment-initScaleView-onClick-v->" + view);
        ResScaleFragment.ScaleBean item = null;
        // A missing tag, or a tag of another type, leaves item null, and the click is then
        // ignored.
        try {
            item = (ResScaleFragment.ScaleBean) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item != null) {

            if (owner.isPhoto)
                owner.setCurItem(item);
            else {
                owner.applyScale(item);
            }
            Logger2.i("wjw02", "SelectResScaleFragment-initScaleView-onClick-last->");
            // Logging errors are caught, so they cannot undo the selection or scale already
            // applied.
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", item.label);
                if (owner.isPhoto)
                    EventLogger.logEvent(owner.getContext(), "ve_photo_canvas_apply", params);
                else
                    EventLogger.logEvent(owner.getContext(), "ve_video_canvas_apply", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
