/*
 * Runnable that calls show on its banner wrapper when run.
 */
package co.talmevel.lib.ad;

class WrapperUpdateTask implements Runnable {
    final BannerAdAgent.BannerAdWrapper wrapper;

    WrapperUpdateTask(BannerAdAgent.BannerAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.show();
    }
}
