/*
 * Shows messages through one reused Toast, rebuilt only when the context changes. A new call
 * replaces the current toast's text and duration instead of queueing another toast. The context is
 * held weakly.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {

    static WeakReference<Context> contextRef;
    static Toast toast;

    public static void show(Context context, String content) {
        ToastUtils.showWithDuration(context, content, Toast.LENGTH_LONG);
    }

    public static void showWithDuration(Context context, String content, int duration) {
        // A different or collected context rebuilds the toast; a null context clears the reference
        // and shows nothing.
        if(contextRef == null || contextRef.get() != context) {
            if(context == null) {
                contextRef = null;
                return;
            }

            contextRef = new WeakReference<>(context);
            toast = Toast.makeText(contextRef.get(), "", duration);
        }

        // Returns when the held context has since been collected.
        if(contextRef.get() == null || toast == null) {
            return;
        }

        // The duration follows each call, as the text does.
        toast.setDuration(duration);
        toast.setText(content);
        toast.show();
    }
}
