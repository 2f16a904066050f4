/*
 * Deferred step that calls sureResInsertIndex and then finishCourseUpload on the edit fragment, in
 * that order.
 */
package com.media.editor.fragment;

class PostInitRunnable implements Runnable {
    final EditFragment owner;

    PostInitRunnable(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.sureResInsertIndex();
        owner.finishCourseUpload();
    }
}
