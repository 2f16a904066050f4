/*
 * Handles the next main runner update event once. It runs the done action, clears the editor's UI
 * callback, then switches media items still at the default fit placement to clip mode.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.qme_glue.view.QhDisplayMode;

class FitToClipUpdateCallback implements UIUpdateCallback {
    final editor_context editor;
    final Runnable doneAction;

    FitToClipUpdateCallback(editor_context editorVar, Runnable runnableVar) {
        editor = editorVar;
        doneAction = runnableVar;
    }

    @Override
    public void onMltUpdateCallBack(int type, int iclipID, int track) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnMainRunnerUpdate) {
            if (doneAction != null) {
                doneAction.run();
            }
            editor.setUIUpdateCallback(null);
            // Only items with scale_w 1, centre X at 0.5 and Fit mode change; each one is passed
            // to dealRotateScaleByClip right after its mode is set.
            for (int i = 0; i < editor.mediaList.size(); i++) {
                if (editor.mediaList.get(i).scale_w == 1 && editor.mediaList.get(i).centreX_Per == 0.5f &&
                        editor.mediaList.get(i).scale_type == QhDisplayMode.Fit) {
                    editor.mediaList.get(i).scale_type = QhDisplayMode.Clip;
                    editor_context.getInstance().dealRotateScaleByClip(editor.mediaList.get(i));
                }
            }
        }
    }
}
