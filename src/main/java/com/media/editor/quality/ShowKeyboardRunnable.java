/*
 * Deferred task that InputDialog.postShowKeyboard posts. It asks the input method service, through
 * the application context, to show the keyboard for the dialog's input field.
 */
package com.media.editor.quality;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.media.editor.MediaApplication;

class ShowKeyboardRunnable implements Runnable {

    final InputDialog owner;

    ShowKeyboardRunnable(InputDialog owner) {
        this.owner = owner;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) MediaApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(owner.getInputView(), 0);
    }
}
