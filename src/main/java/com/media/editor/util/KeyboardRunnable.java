package com.media.editor.util;

import com.badlogic.utils.Tools;

class KeyboardRunnable implements Runnable {
    final EditDialog owner; // Corresponding EditDialog instance

    /**
     * Constructor.
     * @param dialog               The dialog instance.
     */
    KeyboardRunnable(EditDialog dialog)
    {
        owner = dialog;
    }

    /**
     * Hands the owner's edit text to Tools.b when it exists.
     */
    @Override
    public void run()
    {
        if ( owner.editText != null)
        {
            Tools.showKeyboard(owner.editText);
        }
    }
}
