package com.media.editor.fragment;

/**
 * The background step that setSelectedItems starts for a pick. The picked media themselves are
 * inserted by dealAddRes, so handing them back to OnAddResList would add them again and again.
 */
class SelectedItemsTask implements Runnable {
    final EditFragment owner;

    SelectedItemsTask(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
