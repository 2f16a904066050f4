package com.media.editor.material.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.R;
import com.media.editor.view.SubtitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The selection frame of a text or sticker (SubtitleView.ControlActionView, built when the editor's preview is inflated):
 * MaterialControlActionViewHelper starts it in the subtitle state, resize and flip handles hidden, delete, edit and
 * rotate shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlFrameTest {

    @Test
    public void subtitleFrameHidesResizeAndFlipHandles() {
        SubtitleView subtitleView = new SubtitleView(RuntimeEnvironment.getApplication(), null);
        RelativeLayout frame = subtitleView.getControlActionView().getRlActionBox();
        for (int id : new int[]{R.id.ivLeftResize, R.id.ivTopResize, R.id.ivRightResize, R.id.ivBottomResize,
                R.id.ivHorizontalReveral, R.id.ivVerticalReveral}) {
            assertEquals(View.GONE, frame.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.ivDelete, R.id.ivEdit, R.id.ivRotate}) {
            assertEquals(View.VISIBLE, frame.findViewById(id).getVisibility());
        }
    }
}
