/*
 * Plain View counterpart of PreSurfaceView with the same aspect-fitting countSize and
 * layout-param-driven onMeasure, plus a list of WHRunnable listeners. After each layout pass it
 * reports its laid-out width and height to every registered listener, so other code can size
 * itself against this view without subclassing it. Listeners are added and removed through
 * add_onLayoutRunnable and remove_onLayoutRunnable, and they stay registered until removed.
 */
package com.media.editor.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.utils.Logger2;
import com.media.editor.uiInterface.editor_context;

import java.util.ArrayList;
import java.util.List;

public class PreSurfaceViewAgency extends View {
    public PreSurfaceViewAgency(Context context) {
        super(context);
    }
    public PreSurfaceViewAgency(Context context,
                                @androidx.annotation.Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    int w_last = -3;
    int h_last = -3;

    /**
     * Fits the largest box of the output resolution's ratio into the given size. For example,
     * 2000x1000 against 1920x1080 gives 1777x1000. It then centres the view and shares the result
     * with editor_context and PlayerLayoutControler; non-positive input does nothing.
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

    /**
     * Kept in registration order. An ArrayList allows the same listener twice, and
     * remove_onLayoutRunnable drops only its first match.
     */
    private List<WHRunnable> onLayoutRunnable = new ArrayList<WHRunnable>();
    public void add_onLayoutRunnable(WHRunnable onLayoutRunnableI){
        onLayoutRunnable.add(onLayoutRunnableI);
    }
    public void remove_onLayoutRunnable(WHRunnable onLayoutRunnableI){
        onLayoutRunnable.remove(onLayoutRunnableI);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The ternary evaluates only one branch, so when Logger2.silent is set the message string
        // is never built.
        Logger2.i(Logger2.silent? "" :
                "211118p-PreSurfaceViewAgency-onLayout"
		 +
                "-(right-left)->" + (right-left)+
                "-(bottom-top)->" + (bottom - top)+
                "-this.getWidth()->" + this.getWidth()+
                "-this.getHeight()->" + this.getHeight()
        );
        // Listeners run in list order on each layout pass, whether or not changed is true, and
        // receive right - left and bottom - top; null entries are skipped.
        if(onLayoutRunnable!=null&&onLayoutRunnable.size()>0){
            for(int i = 0 ; i < onLayoutRunnable.size();i++) {
                WHRunnable onLayoutRunnableI = onLayoutRunnable.get(i);
                if(onLayoutRunnableI!=null){
                    onLayoutRunnableI.run(right - left, bottom - top);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        if(Params == null){
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            Logger2.i("wjw03","PlayerOutView-PreSurfaceView-countSize-Params.width->" + Params.width + "-Params.height->"+Params.height);
            // Only exact pixel sizes above 1 in the layout params override the measure specs;
            // MATCH_PARENT and WRAP_CONTENT fall back to View's default measuring.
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
    /**
     * Callback for onLayout that receives the view's width and height in pixels.
     */
    public interface WHRunnable {
        public void run(int w , int h);
    }
}
