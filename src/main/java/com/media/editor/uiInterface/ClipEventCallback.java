/*
 * Watches engine events for one clip of a MediaClipManager. When the clip with the given id is
 * removed, it is added back at the stored index. An add event carrying the clip's own id reapplies
 * its effects. An update event for it clears the editor's UI callback, hides the progress dialog
 * and, if refresh is set, reapplies rotation and scale.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.helper.ProgressDialogHelper;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class ClipEventCallback implements UIUpdateCallback {
    final MediaClipManager owner;
    final int clipId;
    final MediaData clip;
    final int trackIndex;
    final boolean refresh;

    ClipEventCallback(MediaClipManager mediaClipManagerVar, int clipIdVar, MediaData mediaDataVar, int iclipID, boolean bl) {
        owner = mediaClipManagerVar;
        clipId = clipIdVar;
        clip = mediaDataVar;
        trackIndex = iclipID;
        refresh = bl;
    }

    @Override
    public void onMltUpdateCallBack(int type, int iclipID, int track) {
        MainRunner.CallBackType callbackType = MainRunner.CallBackType.getByType(type);
        if (callbackType == MainRunner.CallBackType.onClipRemove) {
            if (iclipID == clipId) {
                owner.addClip(clip, trackIndex, true);
            }
        } else if (callbackType == MainRunner.CallBackType.onClipAdd) {
            // Ids are compared as strings, so event id 12 matches a MediaData id of "12"; an empty
            // id never matches.
            if (!TextUtils.isEmpty(clip.getId()) && clip.getId().equals(iclipID + "")) {
                owner.listener.applyAllEffects(clip, true);
            }
        } else if (callbackType == MainRunner.CallBackType.OnClipUpdate) {
            if (!TextUtils.isEmpty(clip.getId()) && clip.getId().equals(iclipID + "")) {
                owner.editor.setUIUpdateCallback(null);
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                if (refresh) {
                    editor_context.getInstance().dealRotateScaleByClip(clip);
                }
            }
        }
    }
}
