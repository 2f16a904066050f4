/*
 * Handles an EditFragment's sticker-effect popup actions: delete, edit, split, copy and new
 * effects. Edit looks up the effect sticker by its id, finds the clip bound to it by matching ids,
 * and opens the effect panel for that clip with the existing filter. New effects open the same
 * panel for the clip at the split index with no sticker or filter. Split and copy simply click the
 * timeline's own buttons.
 */
package com.media.editor.fragment;

import android.text.TextUtils;

import com.media.editor.material.fragment.VisualEffectMainFragment;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.EventLogger;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.StickerObject;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

class StickerEffectEditCallback implements StickerEffectEditPop.StickerEffectListener {

    final EditFragment me;

    StickerEffectEditCallback(final EditFragment t) {
        me = t;
    }

    @Override
    public void onDelete(int srcclip) {
        me.deleteEffect(srcclip,null,null);
        if(me.timeline != null)
            me.timeline.selectSticker((StickerObject) null);
        me.setEditBarEnable();
    }

    @Override
    public void onEdit(int srcclip) {
        if(srcclip <= -1)
            return;

        BothAudioSticker bothAudioSticker  = StickerController.getInstance().getSticker(srcclip);
        // A missing sticker, or one that is not an effect sticker, is ignored.
        if (bothAudioSticker == null || !(bothAudioSticker instanceof EffectSticker)) {
            return;
        }
        EffectSticker effectSticker = (EffectSticker)bothAudioSticker;
        QhEffectFilter effect = effectSticker.getQhEffectFilter();
        String binbingchainid = bothAudioSticker.getBindingId();
        // Without a binding id, no clip can be matched.
        if(TextUtils.isEmpty(binbingchainid))
            return;

        MediaData md = null;
        int bingdviewid = -1;
        // Linear search for the first clip whose non-empty id equals the binding id; its list
        // index is passed to the panel. Example: ids [a, empty, b] with binding b give index 2.
        List<MediaData> mds = EditorController.getInstance().getClipList();
        for(int i = 0; i < mds.size(); i++){
            if(TextUtils.isEmpty(mds.get(i).getId()))
                continue;
            if(mds.get(i).getId().equals(binbingchainid)){
                md = mds.get(i);
                bingdviewid = i;
                break;
            }
        }

        // A bound clip and a filter are both required, or nothing is logged or opened; the logged
        // event name depends on photoMode.
        if(md != null && effect != null) {
            EventLogger.logEvent(me.getContext(), me.photoMode?"ve_photo_effect_change":"ve_video_effect_change");
            VisualEffectMainFragment fragment = me.showEffectPanel(md, srcclip, effect, bingdviewid, true);
            // A returned panel is told which sticker it is editing.
            if (fragment != null) {
                fragment.setCurrentSticker(effectSticker);
            }
        }
    }

    @Override
    public void onSplit() {
        // Clicking the timeline's own split button runs that button's handling.
        if (me.timeline != null && me.timeline.getSplitButton() != null) {
            me.timeline.getSplitButton().performClick();
        }
    }

    @Override
    public void copy() {
        if (me.timeline != null && me.timeline.getCopyButton() != null) {
            me.timeline.getCopyButton().performClick();
        }
    }

    @Override
    public void onNewEffects() {
        // An index outside the clip list throws in get; the exception is caught, mediaData stays
        // null and the method returns.
        int videoIndex = me.getSplitIndex();

        MediaData mediaData = null;
        try {
            mediaData = EditorController.getInstance().getClipList().get(videoIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaData == null) {
            return;
        }
        // Here -1 and null mean no existing sticker or filter, and false is passed where the edit
        // path passes true.
        me.showEffectPanel(mediaData, -1, null, videoIndex, false);
    }
}
