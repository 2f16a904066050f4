/*
 * Sends editor_context listeners a start notification followed by a stop notification; the
 * MeihuaFragment owner is kept but run never uses it.
 */
package com.media.editor.material.audio;

import com.media.editor.uiInterface.editor_context;

class EditorResetRunnable implements Runnable {
    final MeihuaFragment owner;
    
    EditorResetRunnable(MeihuaFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        editor_context.getInstance().notifyListenerStart();
        editor_context.getInstance().notifyListenerStop();
    }
}
