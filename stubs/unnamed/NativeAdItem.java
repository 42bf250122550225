package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the ad service's native ad: load() reports it loaded at once, with placeholder texts
 * and a plain grey icon; registerView keeps the view last registered.
 */
public class NativeAdItem implements AdItem {
    private AdItemListener listener;
    View registeredView;

    public NativeAdItem(Context context, String placementId) {
    }

    public void setListener(AdItemListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onLoaded(this);
        }
    }

    public void registerView(View view) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public String getTitle() {
        return "Ad title";
    }

    public String getBody() {
        return "Ad text";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Drawable getIcon() {
        return new ColorDrawable(Color.GRAY);
    }

    public Drawable getCoverImage() {
        return new ColorDrawable(Color.LTGRAY);
    }

    public static void displayImage(Drawable image, ImageView view) {
        view.setImageDrawable(image);
    }
}
