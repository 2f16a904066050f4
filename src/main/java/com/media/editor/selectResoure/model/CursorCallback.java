/*
 * Completion hook for SelectionLoader's album scan that marks the run finished, which stops
 * rescans in onLoadFinished, then notifies the listener unless it has been released.
 */
package com.media.editor.selectResoure.model;

import com.media.editor.selectResoure.helper.AlbumQueryHelper;

class CursorCallback implements AlbumQueryHelper.CompletionListener {
    final SelectionLoader owner;

    CursorCallback(SelectionLoader loader) {
        this.owner = loader;
    }
    @Override
    public void onComplete() {
        owner.finished = true;
        if (owner.listener != null) owner.listener.onAlbumLoaded();
    }
}
