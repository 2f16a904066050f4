/*
 * Static display helpers: they convert the window's rotation constant to degrees, ask for storage
 * permissions, and compute the x and y factors that scale an input image to a canvas of a given
 * orientation and scale type.
 */
package com.qihoo.recorder.log;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Surface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DisplayHelper {

    private static final int REQUEST_CODE_STORAGE = 1;
    /**
     * Both permissions are requested together, though only write access is checked first.
     */
    private static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_0 through ROTATION_270 map to 0, 90, 180 and 270 degrees; any other value falls
        // through to 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
        }
        return 0;
    }

    //request for writing file
    public static void requestStoragePermission(Activity activity) {
        // Asks only when write access is missing; the answer comes back later to the activity with
        // request code 1.
        int permissionRet = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionRet != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS,
                    REQUEST_CODE_STORAGE);
        }
    }

    //输出图片,以便适应画布宽高.
    public static float[] computeScaleFactors(int scaleType, int inWidth, int inHeight, int canvasWidth, int canvasHeight, int orientation) {
        // Returns {scaledWidth / inWidth, scaledHeight / inHeight}, the factors that stretch the
        // input to the chosen target size.
        int width;
        int height;
        // Sideways orientations swap the canvas sides, e.g. a 1080x1920 canvas at 90 is treated as
        // 1920x1080 (aspect 1.78). Any remainder other than 0, 90, 180 or 270, including negatives
        // like -90, gives 0x0 and an aspect of NaN. Every comparison below is then false, so case
        // 1 yields factors (1.0, 0.0).
        switch (orientation % 360) {
            case 0:
                width = canvasWidth;
                height = canvasHeight;
                break;
            case 90:
                width = canvasHeight;
                height = canvasWidth;
                break;
            case 180:
                width = canvasWidth;
                height = canvasHeight;
                break;
            case 270:
                width = canvasHeight;
                height = canvasWidth;
                break;
            default:
                height = 0;
                width = 0;
                break;
        }
        double canvasAspect = 1.0 * (double) width / (double) height;
        double imageAspect = (double) inWidth / (double) inHeight;
        int scaledWidth;
        int scaledHeight;
        switch (scaleType) {
            case 1:
                // Case 1 widens the short side to the canvas aspect so the target contains the
                // whole image: a 720x1280 input on a square canvas gives 1280x1280 and factors
                // (1.78, 1.0).
                if (imageAspect < canvasAspect) {
                    scaledHeight = inHeight;
                    scaledWidth = (int) (scaledHeight * canvasAspect);
                } else {
                    scaledWidth = inWidth;
                    scaledHeight = (int) (scaledWidth / canvasAspect);
                }
                break;
            case 2:
                // Case 2 fits the canvas aspect inside the image instead: the same 720x1280 input
                // on a square canvas gives 720x720 and factors (1.0, 0.5625).
                if (imageAspect < canvasAspect) {
                    scaledWidth = inWidth;
                    scaledHeight = (int) (scaledWidth / canvasAspect);
                } else {
                    scaledHeight = inHeight;
                    scaledWidth = (int) (scaledHeight * canvasAspect);
                }
                break;
            case 3:
                // keep the input size
                scaledHeight = inHeight;
                scaledWidth = inWidth;
                break;
            // Factors become canvas size over input size, e.g. a 1080 canvas width for a 720 input
            // width gives 1.5.
            case 4:
                // use the rotated canvas size as is
                scaledWidth = width;
                scaledHeight = height;
                break;
            default:
                // Any other scale type behaves like case 1.
                if (imageAspect < canvasAspect) {
                    scaledHeight = inHeight;
                    scaledWidth = (int) (scaledHeight * canvasAspect);
                } else {
                    scaledWidth = inWidth;
                    scaledHeight = (int) (scaledWidth / canvasAspect);
                }
                break;
        }
        // An input width or height of 0 divides by zero in float, giving infinity or NaN rather
        // than an exception.
        float factorX = (float) scaledWidth / (float) inWidth;
        float factorY = (float) scaledHeight / (float) inHeight;
        return new float[]{factorX, factorY};
    }
}
