/*
 * Dialog created by BaseDialogFragment whose dispatch methods compare each event's y with half the
 * screen height before the normal dialog dispatch. The fragment's activity and contentContainer
 * fields decide where redirected events go.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.badlogic.utils.Logger2;
import com.media.editor.util.ScreenUtils;

// Events in the upper half of the screen are passed to the activity or the content container.
class TouchDispatchDialog extends Dialog {
    final BaseDialogFragment owner;

    TouchDispatchDialog(BaseDialogFragment owner, Context context, int themeResId) {
        super(context, themeResId);
        this.owner = owner;
    }

    @Override
    public boolean dispatchGenericMotionEvent(@NonNull MotionEvent m) {
        // Example: on a 2400-pixel screen, an event at y 800 is below 1200 and goes to the
        // activity, and returning false reports it as unhandled by the dialog. While activity is
        // null, all events stay in the dialog.
        if (m.getY() < (ScreenUtils.getScreenHeight(getContext()) / 2) && this.owner.activity != null) {
            this.owner.activity.dispatchGenericMotionEvent(m);
            return false;
        }
        boolean result = super.dispatchGenericMotionEvent(m);
        Logger2.i("dbg02", "BaseDialogFragment-dispatchGenericMotionEvent-mark->" + result);
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent m) {
        // Touches go to contentContainer rather than the activity. Each event of a gesture is
        // tested on its own y, so a gesture that crosses the midline sends some events to the
        // container and others to the dialog.
        if (m.getY() < (ScreenUtils.getScreenHeight(getContext()) / 2) && this.owner.contentContainer != null) {
            this.owner.contentContainer.dispatchTouchEvent(m);
            return false;
        }

        boolean result = super.dispatchTouchEvent(m);
        Logger2.i("dbg02", "BaseDialogFragment-dispatchTouchEvent-mark->" + result);
        return result;
    }

    @Override
    public boolean dispatchTrackballEvent(@NonNull MotionEvent m) {

        if (m.getY() < (ScreenUtils.getScreenHeight(getContext()) / 2) && this.owner.activity != null) {
            this.owner.activity.dispatchTrackballEvent(m);
            return false;
        }
        boolean result = super.dispatchTrackballEvent(m);
        Logger2.i("dbg02", "BaseDialogFragment-dispatchTrackballEvent-mark->" + result);
        return result;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent m) {
        // Logs the base result without changing it.
        boolean result = super.onTouchEvent(m);
        Logger2.i("dbg02", "BaseDialogFragment-onTouchEvent-mark->" + result);
        return result;
    }
}
