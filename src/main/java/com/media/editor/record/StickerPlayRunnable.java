/*
 * Runs one tick of the presenter's sticker playback: it applies the sticker at currentIndex and
 * hands over finishCallback only for the last one, then advances the index and reposts itself 500
 * ms later while stickers remain.
 */
package com.media.editor.record;

import android.os.Handler;

class StickerPlayRunnable implements Runnable {
    final RecordSubtitlePresenter presenter;

    StickerPlayRunnable(RecordSubtitlePresenter recordSubtitlePresenter) {
        this.presenter = recordSubtitlePresenter;
    }

    @Override
    public void run() {
        if (presenter.stickerList.size() > presenter.currentIndex) {
            // With 3 stickers, ticks apply indices 0, 1 and 2, and only index 2 receives the
            // callback.
            presenter.applySticker(presenter.stickerList.get(presenter.currentIndex), presenter.currentIndex == presenter.stickerList.size() - 1 ? presenter.finishCallback : null);
        }
        presenter.currentIndex = presenter.currentIndex + 1;
        if (presenter.currentIndex < presenter.stickerList.size()) {
            new Handler().postDelayed(presenter.playRunnable, 500L);
        }
    }
}
