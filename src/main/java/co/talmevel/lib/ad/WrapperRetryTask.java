/*
 * Runnable that calls ensureMainHandler on the banner wrapper's ad when run.
 */
package co.talmevel.lib.ad;

class WrapperRetryTask implements Runnable {
    final BannerAdAgent.BannerAdWrapper wrapper;

    WrapperRetryTask(BannerAdAgent.BannerAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.ad.ensureMainHandler();
    }


}
