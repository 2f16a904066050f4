/*
 * Main-thread task that pushes one progress value to the dialog, multiplying by 100 and
 * truncating. For example, 0.456 becomes 45.
 */
package com.media.editor.effect;

class ExtractProgressTask implements Runnable {
    private final ExtractListener listener;
    private final float progress;

    ExtractProgressTask(ExtractListener listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener.dialog != null) {
            listener.dialog.setProgress((int) (progress * 100));
        }
    }
}
