/*
 * Sizes a QhSurfaceView preview so it keeps the output video's aspect ratio inside the space it is
 * given. countSize fits the largest box of the ratio from VideoSettingController into a width and
 * height. It then centres the view in its RelativeLayout parent and pushes the fitted size to
 * editor_context and PlayerLayoutControler. onMeasure lets explicit pixel sizes in the layout
 * params override the parent's measure specs. The view must sit in a RelativeLayout, since both
 * methods cast its layout params to RelativeLayout.LayoutParams.
 */
package com.media.editor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.uiInterface.editor_context;
import com.qihoo.qme_glue.view.QhSurfaceView;

public class PreSurfaceView extends QhSurfaceView {
    public PreSurfaceView(Context context) {
        super(context);
    }
    public PreSurfaceView(Context context,
                          @androidx.annotation.Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    int w_last = -3;
    int h_last = -3;

    /**
     * Non-positive sizes return before any state changes. Each ratio branch keeps the dimension
     * that is tighter. For a 1080x1920 area and a 1920x1080 resolution (ratio about 1.778), per is
     * 0.5625, so width stays 1080 and height becomes (int)(1080 / 1.778) = 607. For a 2000x1000
     * area (per 2.0), height stays 1000 and width becomes 1777. The equality branch is taken only
     * on an exact float match.
     */
    protected void countSize(float width , float height){
        if(width <= 0 || height <= 0){
            return;
        }

        float mResolutionPer_WH = (float) VideoSettingController.getInstance().getResolutionWidth() / VideoSettingController.getInstance().getResolutionHeight();
        int width_new , height_new ;
        float per = width / height;
        if(per == mResolutionPer_WH){
            width_new = (int) width;
            height_new = (int) height;
        }else if(per > mResolutionPer_WH){
            height_new = (int) height;
            width_new = (int) (height_new * mResolutionPer_WH);
        }else{
            width_new = (int) width;
            height_new = (int) (width_new / mResolutionPer_WH);
        }

        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if (Params == null) {
            Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(Params);
        setMeasuredDimension(width_new, height_new);

        editor_context.getInstance().setRect(width_new, height_new);
        PlayerLayoutControler.getInstance().refresh();
        Logger2.i("wjw02", "PlayerOutView-PreSurfaceView--countSize-per->" + per + "-mResolutionPer_WH->" + mResolutionPer_WH);
        Logger2.i("wjw02", "PlayerOutView-PreSurfaceView--countSize-getResolutionWidth->" + VideoSettingController.getInstance().getResolutionWidth() + "-getResolutionHeight->" + VideoSettingController.getInstance().getResolutionHeight());
        Logger2.i("wjw02", "PlayerOutView-PreSurfaceView--countSize-width_new->" + width_new + "-height_new->" + height_new);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        Logger2.i("wjw03","PlayerOutView-PreSurfaceView-countSize-Params->" + Params);
        if(Params == null){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            Logger2.i("wjw03","PlayerOutView-PreSurfaceView-countSize-Params.width->" + Params.width + "-Params.height->"+Params.height);
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail this test, so only exact pixel sizes
            // above 1 bypass the parent's measure specs.
            if(Params.width > 1 && Params.height > 1){
                setMeasuredDimension(Params.width, Params.height);
            }else{
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
