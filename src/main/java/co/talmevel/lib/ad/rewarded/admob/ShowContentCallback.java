package co.talmevel.lib.ad.rewarded.admob;

/**
 * Forwards content events of the rewarded interstitial to the owner's listener, then runs the base
 * handling.
 */
class ShowContentCallback extends com.google.android.gms.ads.i {
    final InterstitialLoadCallback owner;

    ShowContentCallback(InterstitialLoadCallback back) {
        this.owner = back;
    }

    @Override
    public void a(com.google.android.gms.ads.a_2 adError) {
        if(owner.ad.listener != null) {
            // Open, close and show errors all reach the same listener that load errors use.
            owner.ad.listener.onRewardedAdError();
        }

        super.a(adError);
    }

    @Override
    public void b() {
        if(owner.ad.listener != null) {
            owner.ad.listener.onRewardedAdOpen(owner.ad);
        }

        super.b();
    }

    @Override
    public void a() {
        if(owner.ad.listener != null) {
            owner.ad.listener.onRewardedAdClose(owner.ad);
        }

        super.a();
    }
}
