/*
 * Runnable that calls the banner wrapper's showWithDelay with zero delay when run.
 */
package co.talmevel.lib.ad;

class WrapperResetTask implements Runnable {
    final BannerAdAgent.BannerAdWrapper wrapper;

    WrapperResetTask(BannerAdAgent.BannerAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.showWithDelay(0);
    }
}
