package com.media.editor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void loads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        assertEquals("Media Editor", activity.getString(R.string.app_name));
        View v = LayoutInflater.from(activity).inflate(R.layout.toast_layout, null);
        TypedArray a = activity.obtainStyledAttributes(Robolectric.buildAttributeSet().addAttribute(R.attr.column_num, "4").build(),
                com.alvilix.draggridview.R.styleable.DragGirdView);
        assertEquals(4, a.getInteger(0, 3));
        System.out.println("raw " + activity.getResources().openRawResource(R.raw.visualeffect_negtive));
    }
}
