/*
 * Runs after LUT processing finishes and refreshes the first two type cards whose child bitmaps
 * are not yet present, keeping each card's current isExpand state. It does nothing if the
 * fragment's view is not created.
 */
package com.media.editor.material.newlut;

class ExpandFirstRunnable implements Runnable {
    final ItemChangeListener listener;

    ExpandFirstRunnable(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.fragment.viewCreated) {
            return;
        }

        // The first card is skipped while isFrameBlank is true or when the type list is empty.
        if (!listener.fragment.isFrameBlank && listener.fragment.lutTypes.size() > 0) {
            if (!listener.fragment.lutTypes.get(0).isChildBmExist) {
                listener.fragment.updateTypeCard(
                        0,
                        listener.fragment.lutTypes.get(0).isExpand
                );
            }
        }

        // The second card is checked only when at least two types exist, whatever isFrameBlank is.
        if (listener.fragment.lutTypes.size() > 1 && !listener.fragment.lutTypes.get(1).isChildBmExist) {
            listener.fragment.updateTypeCard(
                    1,
                    listener.fragment.lutTypes.get(1).isExpand
            );
        }
    }
}
