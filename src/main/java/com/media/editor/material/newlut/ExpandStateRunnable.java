/*
 * Applies one processed type's result on the posted thread. It returns if the view is not created;
 * for state 0 it first calls onFilterSwitch with the type's isExpand passed for both flags. It
 * then refreshes that type's item card with the state in every case.
 */
package com.media.editor.material.newlut;

class ExpandStateRunnable implements Runnable {
    final ItemChangeListener listener;
    final int state;
    final int typeIndex;

    ExpandStateRunnable(ItemChangeListener listener, int state, int typeIndex) {
        this.listener = listener;
        this.state = state;
        this.typeIndex = typeIndex;
    }

    @Override
    public void run() {
        if (!listener.fragment.viewCreated) {
            return;
        }

        if (state == 0) {
            listener.fragment.onFilterSwitch(
                    typeIndex,
                    listener.fragment.lutTypes.get(typeIndex).isExpand,
                    listener.fragment.lutTypes.get(typeIndex).isExpand
            );
        }

        listener.fragment.refreshItemCard(typeIndex, state);
    }
}
