/*
 * Drives the control handles of a selected material: it looks up the handle icons under a root
 * view, hides the ones that do not apply to subtitles, and turns the touch stream into rotation
 * deltas. handleTouch keeps per-gesture state in controlMode, previousAngle, multiTouch and the
 * down coordinates. In rotate mode each move calls computeRotationDelta, which measures the
 * finger's angle around the root view's transformed centre obtained through
 * SubtitleViewLineHelper; the angle is reset on ACTION_DOWN so the first move of a gesture
 * produces no jump.
 */
package com.media.editor.material.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.media.editor.R;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleViewLineHelper;

import com.badlogic.utils.Logger2;

public class MaterialControlActionViewHelper {
    private final  String tag = "MaterialControlActionViewHelper";
    private ImageView horizontalRevealIcon;
    private ImageView verticalRevealIcon;
    private ImageView deleteIcon;
    private ImageView rotateIcon;
    private  ImageView leftResizeIcon;
    private ImageView topResizeIcon;
    private ImageView rightResizeIcon;
    private ImageView bottomResizeIcon;

    private View rootView;

    /**
     * With a null root every icon field stays null and the subtitle visibility update is skipped.
     */
    public MaterialControlActionViewHelper(View rootView) {
        this.rootView = rootView;
        if (rootView == null) {
            return;
        }
        horizontalRevealIcon = rootView.findViewById(R.id.ivHorizontalReveral);
        verticalRevealIcon = rootView.findViewById(R.id.ivVerticalReveral);
        deleteIcon = rootView.findViewById(R.id.ivDelete);
        leftResizeIcon = rootView.findViewById(R.id.ivLeftResize);
        topResizeIcon = rootView.findViewById(R.id.ivTopResize);
        rightResizeIcon = rootView.findViewById(R.id.ivRightResize);
        bottomResizeIcon = rootView.findViewById(R.id.ivBottomResize);

        updateControlsVisibility(MaterialTypeEnum.SUBTITLE);
    }

    public enum ControlView{
         HORIZONTAL_REVERAL,VERTICAL_REVERAL,DELETE,ROTATE,NONE
    }

    private void bindClickListeners(){
        horizontalRevealIcon.setOnClickListener(new HorizontalRevealClickListener(this));
        verticalRevealIcon.setOnClickListener(new VerticalRevealClickListener(this));
        deleteIcon.setOnClickListener(new DeleteIconClickListener(this));

    }

    /**
     * Selects how moves are interpreted; ACTION_UP resets it to NONE unless the gesture ended as
     * multi-touch.
     */
    private ControlView controlMode = ControlView.NONE;

    /**
     * A jump larger than this between two samples is treated as crossing the atan2 wrap point;
     * RAD_TO_DEG converts atan2 radians to degrees.
     */
    private static final float WRAP_THRESHOLD_DEG = 180f;
    private static final float HALF_TURN_DEG = 180f;
    private static final float RAD_TO_DEG = (float) (180 / Math.PI);
    /**
     * Last measured finger angle in degrees; 0 also means no sample yet.
     */
    private float previousAngle = 0f;

    private boolean multiTouch = false;

    /**
     * Consumes every event by always returning true; a move updates either the rotation angle or
     * the stored first-pointer position, depending on controlMode.
     */
    public  boolean handleTouch( MotionEvent event){
        // Three or more pointers mark the gesture as multi-touch; moves are then swallowed until
        // ACTION_UP or ACTION_CANCEL clears the flag.
        if (event.getPointerCount() > 2){
            multiTouch = true;
        }

        int action = event.getActionMasked();
        switch (action){
            case MotionEvent.ACTION_MOVE:

                if (multiTouch){
                    return true;
                }
                if (controlMode == ControlView.ROTATE) {
                    this.computeRotationDelta(event);
                }else {
                    mDownX = event.getX(0);
                    mDownY = event.getY(0);
                }

                break;

            case MotionEvent.ACTION_DOWN:
                Logger2.i(tag," ACTION_DOWN  "   , new Object[0]);
                if (controlMode == ControlView.ROTATE) {
                    // Clearing the angle makes the first move of a new rotation gesture a baseline
                    // sample with zero delta.
                    previousAngle = 0;
                }

                mDownX = event.getX(0); //    第一个指针
                mDownY = event.getY(0);
                break;

            case MotionEvent.ACTION_UP:

                // The up that ends a multi-touch gesture only clears the flag and leaves
                // controlMode unchanged.
                if (multiTouch) {
                    multiTouch = false;
                    return true;
                }

                 controlMode = ControlView.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;

                break;

            default:
                break;
        }
        return true;

    }


    private float mDownX = 0;
    private float mDownY = 0;

    /**
     * Returns the change in degrees between this move and the previous one, measured with atan2
     * around the view centre, and updates previousAngle. Example: previous 30°, current 45° gives
     * 15; previous 170°, current -175° differs by 345°, which is over the threshold with the signs
     * on opposite sides, so the angle is re-baselined and 0 is returned. A previous reading of
     * exactly 0° is also treated as no sample.
     */
    private float  computeRotationDelta(MotionEvent event) {
        int[] transformedCenter = getTransformedCenter( );
        if (transformedCenter == null ){
            return 0;
        }
        float x = 0;
        float y = 0;
        try {
            x = event.getX(0) - transformedCenter[0];
            y = event.getY(0) - transformedCenter[1];
        }catch (Exception e){
            e.printStackTrace();
        }


        float tanDeg = (float) Math.atan2(y, x) * RAD_TO_DEG;
        Logger2.i(tag," getRotatedDegEvents  tanDeg: "+tanDeg+" oldTanDeg: "+previousAngle, new Object[0]);

        // No delta for the first sample or when the angle jumps across the ±180° boundary.
        if (previousAngle == 0f
                || (tanDeg - previousAngle > WRAP_THRESHOLD_DEG && tanDeg >= 0 && previousAngle <= 0)
                || (previousAngle - tanDeg > WRAP_THRESHOLD_DEG && previousAngle >= 0 && tanDeg <= 0)) {
            previousAngle = tanDeg;
            return 0;
        }
        float delRotatedDeg = tanDeg - previousAngle;
        previousAngle = tanDeg;
        return delRotatedDeg;
    }

    /**
     * Returns null for a null root or a helper result that is not six ints; otherwise elements 4
     * and 5, which are used as the centre x and y. The root's parent must be a FrameLayout because
     * of the casts.
     */
    private int[] getTransformedCenter(){
        if (rootView == null){
            return null;
        }
        int width = rootView.getWidth();
        int height = rootView.getHeight();

        float rotateDegree = rootView.getRotation();
        float scaleX = rootView.getScaleX();
        float translationX = rootView.getTranslationX();
        float translationY = rootView.getTranslationY();
        int parentWidth = ((FrameLayout) rootView.getParent()).getWidth();
        int parentHeight = ((FrameLayout) rootView.getParent()).getHeight();

        int[] pointsWithCenter = lineHelper.computeBoundsPointsWithCenter(parentWidth, parentHeight, width, height, scaleX, rotateDegree, (int) translationX, (int) translationY);
        if (pointsWithCenter == null || pointsWithCenter.length !=6){
            return null;
        }
        return new int[]{pointsWithCenter[4],pointsWithCenter[5]};
    }


    private SubtitleViewLineHelper lineHelper = new SubtitleViewLineHelper();


    /**
     *   MaterialTypeEnum.STICKER , SUBTITLE
     * @param type
     */
    private void updateControlsVisibility(MaterialTypeEnum type){
        // A null type, and any type other than SUBTITLE or STICKER, leaves visibility untouched.
        if (type == null){
            return;
        }
        if (type == MaterialTypeEnum.SUBTITLE){   // hide left , right , top , bottom resize and reveral handles
            leftResizeIcon.setVisibility(View.GONE);
            topResizeIcon.setVisibility(View.GONE);
            rightResizeIcon.setVisibility(View.GONE);
            bottomResizeIcon.setVisibility(View.GONE);

            horizontalRevealIcon.setVisibility(View.GONE);
            verticalRevealIcon.setVisibility(View.GONE);
        }else
        if (type == MaterialTypeEnum.STICKER){  //  show reveral handles
            horizontalRevealIcon.setVisibility(View.VISIBLE);
            verticalRevealIcon.setVisibility(View.VISIBLE);


        }
    }


}
