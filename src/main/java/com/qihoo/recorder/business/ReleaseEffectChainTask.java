/*
 * Releases the effect chain's beauty filters if the view has a chain; LUT and subtitle stages
 * remain.
 */
package com.qihoo.recorder.business;

class ReleaseEffectChainTask implements Runnable {
    final EffectChainView view;

    ReleaseEffectChainTask(EffectChainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.effectChain != null) {
            view.effectChain.releaseBeautyEffects();
        }
    }
}
