/*
 * Deferred step that pushes the fragment's edited crop, centre and scale into the playback engine,
 * then signals onDataApplied on the shared Promise. For picture-in-picture clips, crop bounds,
 * original size, centre percentages and scale are copied from the media data onto the sticker,
 * which is applied as a keyframe. For other clips the data unit fills its data and the media data
 * is sent as a clip update. dataUnit and its mediaData must be non-null when this runs.
 */
package com.media.editor.view.frameslide;

import com.badlogic.utils.Logger2;
import com.media.editor.uiInterface.editor_context;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class SetDataCallback extends Callback2<Void> {
    final TemplateTimeSelectFragment fragment;

    SetDataCallback(TemplateTimeSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void run(Void param) {
        // A non-null sticker selects the picture-in-picture path. The sticker keeps its own copy
        // of the transform fields, so they are synced before applyPipKeyFrame, which would
        // otherwise use the sticker's old values.
        if (this.fragment.dataUnit.mediaData.mPIPVideoSticker != null) {
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.transform_clip_left = this.fragment.dataUnit.mediaData.transform_clip_left;
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.transform_clip_right = this.fragment.dataUnit.mediaData.transform_clip_right;
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.transform_clip_top = this.fragment.dataUnit.mediaData.transform_clip_top;
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.transform_clip_bottom = this.fragment.dataUnit.mediaData.transform_clip_bottom;
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.transform_clip_width_origin = this.fragment.dataUnit.mediaData.transform_clip_width_origin;
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.transform_clip_height_origin = this.fragment.dataUnit.mediaData.transform_clip_height_origin;
            // Centre and scale go through setters while the crop fields are assigned directly;
            // scale_w becomes the sticker's PIP scale.
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.setCentreX_Per(this.fragment.dataUnit.mediaData.centreX_Per);
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.setCentreY_Per(this.fragment.dataUnit.mediaData.centreY_Per);
            this.fragment.dataUnit.mediaData.mPIPVideoSticker.setScalePIP(this.fragment.dataUnit.mediaData.scale_w);
            Logger2.i("211126p-TemplateScaleMoveFragment-setData-1-mPIPVideoSticker.centreX_Per->" + this.fragment.dataUnit.mediaData.mPIPVideoSticker.getCentreX_Per() + "- mPIPVideoSticker.centreY_Per->" + this.fragment.dataUnit.mediaData.mPIPVideoSticker.getCentreY_Per() + "- mPIPVideoSticker.scale_w->" + this.fragment.dataUnit.mediaData.mPIPVideoSticker.getScalePIP());
            editor_context.getInstance().applyPipKeyFrame(this.fragment.dataUnit.mediaData.mPIPVideoSticker);
        } else {
            // fillData runs first; the clip update is sent only if the unit then holds media data.
            this.fragment.dataUnit.fillData();
            if (this.fragment.dataUnit.mediaData != null) {
                editor_context.getInstance().notifyClipUpdate(this.fragment.dataUnit.mediaData);
            }
        }
        // Completion is signalled on both paths, so the deferred chain goes on even when no clip
        // update was sent.
        Promise.getInstance().onDataApplied(null);
    }
}
