package com.media.editor.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.media.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/** The centre guide lines as a layout sets them up. */
@RunWith(RobolectricTestRunner.class)
public class SurfaceViewReferenceLineTest {

    /** A stroke width of 2dp in the layout draws lines 2dp wide: 6 pixels on a 3x screen. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void strokeWidthFromTheLayoutIsUsedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.rl_strokeWidth, "2dp").build();
        SurfaceViewReferenceLine line = new SurfaceViewReferenceLine(activity, attrs);
        Canvas canvas = new Canvas();
        line.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        assertEquals(6f, drawn.getDrawnPathPaint(0).getStrokeWidth(), 0f);
    }
}
