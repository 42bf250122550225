package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the ad service's banner: an empty View that takes no room; load and destroy do nothing. */
public class BannerAdView extends View {
    public BannerAdView(Context context, String placementId, BannerSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void load() {
    }

    public void destroy() {
    }
}
