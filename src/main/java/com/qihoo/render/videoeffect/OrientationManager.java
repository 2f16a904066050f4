/*
 * Snaps raw orientation degrees from the sensor-driven OrientationEventListener to 0, 90, 180 or
 * 270 and reports a rotation to the callback only when it differs from the last one reported.
 * Readings between the snap bands and ORIENTATION_UNKNOWN are ignored, so the last rotation holds
 * until the device is clearly turned. Events arrive only after the inherited enable; release
 * disables them and drops the callback.
 */
package com.qihoo.render.videoeffect;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationManager extends OrientationEventListener {

    /**
     * Starts at 0, so a first upright reading sends no callback.
     */
    private int lastRotation;

    public interface OrientationCallback {
        void onRotationChanged(int rotation);
    }

    private OrientationCallback callback;

    public OrientationManager(Context context) {
        super(context);
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    private static final String TAG = "OrientationManager";

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int rotation = 0;
        // Bands are open at both ends: 355 and 5 give 0 and 85 gives 90, while exactly 10 or 80
        // return with no change.
        if (orientation > 350 || orientation < 10) {
            rotation = 0;
        } else if (orientation > 80 && orientation < 100) {
            rotation = 90;
        } else if (orientation > 170 && orientation < 190) {
            rotation = 180;
        } else if (orientation > 260 && orientation < 280) {
            rotation = 270;
        } else {
            return;
        }
        if (lastRotation == rotation) {
            return;
        }
        lastRotation = rotation;

        if (callback != null) {
            callback.onRotationChanged(rotation);
        }
    }


    public void release() {
        disable();
        callback = null;
    }

}
