/*
 * Holds the direction flag and duration shared by the subtitle animations; subclasses override
 * prepare to work out start and end values from the view, and applyAnima to set one frame at a
 * given progress.
 */
package com.media.editor.animation;

import com.badlogic.utils.Logger2;
import com.media.editor.view.SubtitleView;

public class SubtitleAnimaBase {
    protected boolean forward=true;
    private float during;

    public void setDuring(float during) {
        Logger2.i("wjw02","SubtitleAnimaBase-setDuring-during_->"+during);

        this.during = during;
    }

    public float getDuring() {
        return during;
    }

    public  SubtitleAnimaBase(){
        forward=true;
    }
    public  SubtitleAnimaBase( boolean forward){
        this.forward=forward;

    }
    public void prepare(SubtitleView.BaseChildView  view){};
    public void applyAnima(SubtitleView.BaseChildView view,float per){};
}
