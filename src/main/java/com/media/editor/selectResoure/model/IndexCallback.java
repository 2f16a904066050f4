/*
 * Forwards indexing progress from AlbumQueryHelper to the owning AlbumLoader's listener, and drops
 * updates once release has cleared that listener.
 */
package com.media.editor.selectResoure.model;

import com.media.editor.selectResoure.helper.AlbumQueryHelper;

class IndexCallback implements AlbumQueryHelper.ProgressListener {
    final AlbumLoader owner;

    IndexCallback(AlbumLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onProgress(int progress) {
        if (owner.listener != null) owner.listener.onIndexChanged(progress);
    }
}
