/*
 * Sets up the soft keyboard so that this edit text shows a Done key: any action that shares bits
 * with Done is replaced by Done, and the flag that suppresses the enter action is cleared.
 */
package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class ActionEditText extends AppCompatEditText {

    public ActionEditText(Context context) {
        super(context);
    }


    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // The low byte holds the action code, so Search (3) shares bit 2 with Done (6) and is
        // replaced.
        int imeActions = outAttrs.imeOptions & 0x000000ff;
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            // XOR with exactly the set bits clears the action byte before Done is written in.
            outAttrs.imeOptions ^= imeActions;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }
        if ((outAttrs.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return conn;
    }
}
