/*
 * Waits for the engine to report removal of the clip at the manager's removeIndex, then clears the
 * editor's UI callback and lets removeStaleClips carry on with the given runnable. Removals of
 * other indexes, and all other event types, are ignored.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

class ClipRemoveCallback implements UIUpdateCallback {
    final MediaClipManager owner;
    final Runnable onRemoved;

    ClipRemoveCallback(MediaClipManager mediaClipManagerVar, Runnable runnableVar) {
        owner = mediaClipManagerVar;
        onRemoved = runnableVar;
    }

    @Override
    public void onMltUpdateCallBack(int type, int removedIndex, int arg3) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.onClipRemove) {
            if (owner.removeIndex == removedIndex) {
                owner.editor.setUIUpdateCallback(null);
                owner.removeStaleClips(onRemoved);
            }
        }
    }
}
