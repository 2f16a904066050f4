package co.talmevel.lib.ad.base;

/**
 * An AdListener that does nothing; subclasses override only the callbacks they need.
 */
public class AdListenerAdapter implements AdListener {
    @Override
    public void onLoaded() {
    }

    @Override
    public void onAdDisplayed() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onAutoReload(BaseAd ad) {
    }
}
