/*
 * Declares one callback taking a Context and a banner zone ID string.
 */
package co.talmevel.lib.ad.diag;

import android.content.Context;

public interface AdInitCallback {
    void initialize(Context context, String bannerZoneId);
}
