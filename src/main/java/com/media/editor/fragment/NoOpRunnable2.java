package com.media.editor.fragment;

class NoOpRunnable2 implements Runnable {
    final FragmentEditPopListener owner;

    NoOpRunnable2(FragmentEditPopListener owner) {
        this.owner = owner;
    }

    /**
     * Does nothing when run, for places that require a Runnable but need no work.
     */
    @Override
    public void run() {
    }
}
