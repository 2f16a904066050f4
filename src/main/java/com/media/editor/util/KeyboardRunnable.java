package com.media.editor.util;

import com.badlogic.utils.Tools;

class KeyboardRunnable implements Runnable {
    final EditDialog owner; // Corresponding EditDialog instance

    /**
     * Constructor.
     * @param paramEditDialog               The dialog instance.
     */
    KeyboardRunnable(EditDialog paramEditDialog)
    {
        owner = paramEditDialog;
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
