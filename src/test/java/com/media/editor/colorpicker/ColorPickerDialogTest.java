/*
 * Opens a ColorPickerDialog with a Recorder as its listener and lays out its hue strip by hand at
 * 20 by 360, so that a touch's y maps to a known hue. Each test then sends single ACTION_DOWN
 * touches and presses one of the dialog's buttons. It checks what the Recorder captured: the
 * changed colour after each touch, and the confirmed colour or a cancel after the button.
 */
package com.media.editor.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chroma key colour of a picture in picture: the colour picker dialog turns a touch on its
 * hue strip into the key colour and reports it on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * Keeps only the last value of each callback; the Integer fields stay null until called, so a
     * null confirmed proves that confirm never fired.
     */
    static class Recorder implements ColorPickerListener {
        Integer changed;
        Integer confirmed;
        boolean cancelled;

        @Override public void onColorChanged(ColorPickerDialog dialog, int color) { changed = color; }
        @Override public void onColorConfirmed(ColorPickerDialog dialog, int color) { confirmed = color; }
        @Override public void onColorCancelled(ColorPickerDialog dialog) { cancelled = true; }
    }

    private ContextThemeWrapper context;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // The dialog is shown inside an AppCompat light theme over the test application.
        context = new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    /**
     * Sends a down event alone, at x = 5, inside the 20-pixel strip, so only y decides the hue.
     */
    private static void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * EXACTLY specs force the size whatever the dialog's own layout asked for, and placing the
     * view at 0,0 makes touch coordinates local to the strip.
     */
    private static void layOut(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void hueTouchSetsTheKeyColourAndConfirmReportsItOpaque() {
        Recorder recorder = new Recorder();
        // half-transparent green: without the alpha bar the picker keeps colours opaque
        ColorPickerDialog picker = new ColorPickerDialog(context, 0x4000FF00, recorder);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The strip is laid out after show and idle, so the dialog's own pass cannot resize it
        // afterwards.
        layOut(picker.hueView, 20, 360);

        touch(picker.hueView, 90f);  // a quarter down the strip: hue 270
        // Hue runs from 360 at the top to 0 at the bottom, so y = 90 of 360 gives 360 - 90 = 270
        // at full saturation and value.
        int purple = Color.HSVToColor(new float[]{270f, 1f, 1f});
        assertEquals(purple, (int) recorder.changed);

        picker.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(purple, (int) recorder.confirmed);
        // The start colour had alpha 0x40, yet the confirmed colour is opaque.
        assertEquals(0xFF, Color.alpha(recorder.confirmed));
    }

    @Test
    public void touchesOutsideTheStripAreClampedAndCancelReportsNoColour() {
        Recorder recorder = new Recorder();
        ColorPickerDialog picker = new ColorPickerDialog(context, Color.BLUE, recorder);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(picker.hueView, 20, 360);

        touch(picker.hueView, -40f);  // above the top: the top's hue 360 wraps to red (0)
        assertEquals(Color.RED, (int) recorder.changed);
        touch(picker.hueView, 500f);  // below the bottom: held just inside, hue near 0 again
        float[] hsv = new float[3];
        Color.colorToHSV(recorder.changed, hsv);
        // Either end of the hue circle passes, since a point just inside the bottom may come back
        // as slightly above 0 or just under 360.
        assertTrue(hsv[0] < 1f || hsv[0] > 359f);

        // Cancel has to report a cancel and leave confirmed null, even though changed was set.
        picker.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.cancelled);
        assertNull(recorder.confirmed);
    }
}
