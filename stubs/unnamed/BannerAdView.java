package unnamed;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad service's banner: a plain empty View; load and destroy do nothing. */
public class BannerAdView extends View {
    public BannerAdView(Context context, String placementId, BannerSize size) {
        super(context);
    }

    public void load() {
    }

    public void destroy() {
    }
}
