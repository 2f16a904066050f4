/*
 * Waits for the playlist update event that names this playlist's parsed index. It then clears the
 * editor's UI callback, hides the progress dialog and runs the done action.
 */
package com.media.editor.uiInterface;

import com.media.editor.helper.ProgressDialogHelper;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.UIUpdateCallback;

class PlaylistUpdateCallback implements UIUpdateCallback {
    final MediaClipManager owner;
    final PlayList playList;
    final Runnable doneAction;

    PlaylistUpdateCallback(MediaClipManager mediaClipManagerVar, PlayList playListVar, Runnable runnableVar) {
        owner = mediaClipManagerVar;
        playList = playListVar;
        doneAction = runnableVar;
    }

    @Override
    public void onMltUpdateCallBack(int type, int iclipID, int clipID) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnPlaylistUpdate) {
            int clipId = owner.parseClipIndex(playList.getId());
            // A parsed index of -1 is never accepted, even when the event also carries -1, so the
            // callback stays registered.
            if (clipId == iclipID && clipId != -1) {
                owner.editor.setUIUpdateCallback(null);
                ProgressDialogHelper.getInstance().hideDialogInChildThread();
                if (doneAction != null) {
                    doneAction.run();
                }
            }
        }
    }
}
