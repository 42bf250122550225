package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the ad service's "ad choices" badge: an empty View that takes no room. */
public class AdChoicesBadge extends View {
    public AdChoicesBadge(Context context, NativeAdItem ad, boolean expandable) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }
}
