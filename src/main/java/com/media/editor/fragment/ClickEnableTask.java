/*
 * Runnable that sets the owning PackagingFragment's isCanClick flag to true each time it runs.
 */
package com.media.editor.fragment;

class ClickEnableTask implements Runnable {
    final PackagingFragment owner;

    ClickEnableTask(PackagingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.isCanClick = true;
    }
}
