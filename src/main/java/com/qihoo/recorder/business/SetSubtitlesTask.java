/*
 * Runnable that passes a raw list of subtitle entries to the effect chain, which adds its subtitle
 * stage on first use.
 */
package com.qihoo.recorder.business;

import java.util.List;

class SetSubtitlesTask implements Runnable {
    final EffectChainView view;
    final List subtitles;

    SetSubtitlesTask(EffectChainView view, List subtitles) {
        this.view = view;
        this.subtitles = subtitles;
    }

    @Override
    public void run() {
        view.effectChain.setSubtitles(subtitles);
    }
}
