/*
 * One-shot layout listener for PipVideoEditFragment. After the next layout pass, it places a
 * picture-in-picture view at stored translation and position values, then replays a gesture
 * sequence on it. The done flag and the self-removal make the work run once. Views of any type
 * other than PIP_VIDEO are left untouched, though the listener still removes itself.
 */
package com.media.editor.material.audio;

import android.view.View;
import android.view.ViewTreeObserver;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.SubtitleView;

class PipFitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PipVideoEditFragment host;
    final SubtitleView.BaseChildView pipView;
    final float translateX;
    final float translateY;
    final float posX;
    final float posY;
    final View rootView;
    final SubtitleView subtitleView;
    boolean done;

    PipFitLayoutListener(PipVideoEditFragment host, SubtitleView.BaseChildView pipView, float translateX,
                         float translateY, float posX, float posY, View rootView,
                         SubtitleView subtitleView) {
        this.host = host;
        this.pipView = pipView;
        this.translateX = translateX;
        this.translateY = translateY;
        this.posX = posX;
        this.posY = posY;
        this.rootView = rootView;
        this.subtitleView = subtitleView;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        if (done) {
            return;
        }
        // done is set before removal, so a repeat callback arriving before the removal takes
        // effect returns at once.
        done = true;
        Tools.removeOnGlobalLayoutListener(this.pipView.getViewTreeObserver(), this);
        if (pipView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            pipView.setTranslateX(translateX);
            pipView.setTranslateY(translateY);
            pipView.setTranslationX(translateY);
            pipView.setTranslationY(translateY);
            pipView.setX(posX);
            pipView.setY(posY);
            pipView.requestLayout();
            rootView.requestLayout();
            // Drives down, move and rotate on the gesture with zero deltas against pipView. It
            // then tells the subtitle view that the host's baseChildView was deleted and refreshes
            // the editor.
            this.subtitleView.getGesturePIP().onDown(pipView, 0F, 0F, 0L);
            this.subtitleView.getGesturePIP()
                    .onMoved(0F, 0F, -1314L);
            this.subtitleView.getGesturePIP().onRotated(0F, 0L, false);
            this.subtitleView.notifyViewDeleted(host.baseChildView);
            editor_context.getInstance().refresh2();
            Logger2.i("dev02", "PipVideoEditFragment-dealRotateScaleByFit-onGlobalLayout-last");
        }
    }
}
