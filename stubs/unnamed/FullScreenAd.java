package unnamed;

import android.content.Context;

/** Stand-in for the ad service's interstitial: it never shows anything. */
public class FullScreenAd {
    public FullScreenAd(Context context, String placementId) {
    }

    public void load() {
    }

    public void destroy() {
    }
}
