/*
 * Runnable that opens the first tutorial in a list on the owning activity's main edit fragment.
 */
package com.media.editor;

import com.media.editor.tutorial.TutorialItem;

import java.util.List;

class FirstTutorialRunnable implements Runnable {

    final TemplateLoadCallback owner;
    final List items;

    FirstTutorialRunnable(final TemplateLoadCallback owner, final List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // The list must hold at least one element, and that element must be a TutorialItem; a null
        // item or fragment skips opening.
        TutorialItem item = (TutorialItem) items.get(0);
        if (item != null && owner.activity.mainEditFragment != null) {
            owner.activity.mainEditFragment.openTutorial(item);
        }
    }
}
