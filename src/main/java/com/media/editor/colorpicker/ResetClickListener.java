/*
 * Resets the chroma key when the reset row is tapped. It disables the row, marks a reset as
 * pending and returns pickedColor to the same value as DEFAULT_COLOR. It then redraws the GL view
 * from both bitmaps, puts the slider back at 100 and refreshes the editor.
 */
package com.media.editor.colorpicker;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.uiInterface.editor_context;

class ResetClickListener implements View.OnClickListener {
    final ColorPickerDialogFragment picker;
    final GreenGLView glView;

    ResetClickListener(ColorPickerDialogFragment fragment, GreenGLView view) {
picker = fragment;
glView = view;
    }

    @Override
    public void onClick(View view) {
// The analytics event is sent only when isOverSea is false, and any exception from it is printed
// so that the reset still goes ahead.
try {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.reportEvent(picker.getContext(), "qhme_video_edit_pip_chromakeycancel");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
picker.setResetEnabled(false);
picker.resetPending = true;
picker.pickedColor = 0xf0ffffff;
glView.setBitmapsWithSize(picker.backgroundBitmap, picker.pipBitmap, 0, -1);
picker.seekBarLayout.setSeekBarProgress(100);
editor_context.getInstance().refresh();
    }
}
