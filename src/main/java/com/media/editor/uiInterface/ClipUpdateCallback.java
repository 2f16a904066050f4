/*
 * Follows one clip replacement in a MediaClipManager through two engine events. On an add event
 * whose index matches the old clip's parsed id, effects are applied to the new clip, provided a
 * playlist was given. On an update event for the manager's moveIndex, the callback completes:
 * effects, clearing, done action and pair listener, in that order.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.UIUpdateCallback;

class ClipUpdateCallback implements UIUpdateCallback {
    final MediaClipManager owner;
    final MediaData clip;
    final PlayList playList;
    final MediaData newClip;
    final Runnable doneAction;
    final MediaClipManager.ClipPairCallback listener;

    ClipUpdateCallback(MediaClipManager mediaClipManagerVar, MediaData mediaDataVar, PlayList playListVar, MediaData mediaDataVar1, Runnable runnableVar, MediaClipManager.ClipPairCallback clipPairCallbackVar) {
        owner = mediaClipManagerVar;
        clip = mediaDataVar;
        playList = playListVar;
        newClip = mediaDataVar1;
        doneAction = runnableVar;
        listener = clipPairCallbackVar;
    }

    @Override
    public void onMltUpdateCallBack(int type, int iclipID, int clipID) {
        MainRunner.CallBackType callbackType = MainRunner.CallBackType.getByType(type);
        if (callbackType == MainRunner.CallBackType.onClipAdd) {
            if (!TextUtils.isEmpty(clip.getId())) {
                int clipIndex = owner.parseClipIndex(clip.getId());
                if (clipIndex == iclipID && playList != null) {
                    owner.listener.applyAllEffects(newClip, true);
                }
            }
        } else if (callbackType == MainRunner.CallBackType.OnClipUpdate) {
            if (owner.moveIndex == iclipID) {
                // A clip whose beginTime is not before its endTime gets no effects, but still
                // completes the callback.
                if (clip.beginTime < clip.endTime) {
                    owner.listener.applyAllEffects(clip, true);
                }
                owner.editor.setUIUpdateCallback(null);
                if (doneAction != null) {
                    doneAction.run();
                }
                if (listener != null) {
                    listener.onClipPair(newClip, clip);
                }
            }
        }
    }
}
