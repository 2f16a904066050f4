package com.media.editor.fragment;

/**
 * Stores the index on the compose listener first, then selects the same index on the compose
 * controller, which must be non-null.
 */
class SetIndexRunnable implements Runnable {
    final TemplateComposeCallback owner;
    final int index;

    SetIndexRunnable(TemplateComposeCallback owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.composeListener.currentIndex = index;
        owner.owner.composeController.selectIndex(index);
    }
}
