package unnamed;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad service's "ad choices" badge: a plain empty View. */
public class AdChoicesBadge extends View {
    public AdChoicesBadge(Context context, NativeAdItem ad, boolean expandable) {
        super(context);
    }
}
