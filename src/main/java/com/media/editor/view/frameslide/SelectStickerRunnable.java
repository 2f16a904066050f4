/*
 * When run, tells the view's movie frame listener, if set, that the sticker stored at the view's
 * selected index is selected.
 */
package com.media.editor.view.frameslide;

class SelectStickerRunnable implements Runnable {
    final NewMusicBgSlideView view;

    SelectStickerRunnable(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.movieFrameListener != null) {
            view.movieFrameListener.onStickerSelected(true, view.selectedIndex,
                    view.stickerMap.get(Integer.valueOf(view.selectedIndex)));
        }
    }
}
