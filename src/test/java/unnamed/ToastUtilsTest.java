/*
 * Checks the toast helper through Robolectric's recorded toasts. A second message reuses the first
 * Toast object, and a null context shows nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneToastIsReusedWithItsTextAndDurationReplaced() {
        ToastUtils.showWithDuration(context, "first", Toast.LENGTH_SHORT);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        ToastUtils.show(context, "second");
        // assertSame proves the same Toast instance was updated rather than a new one created.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // show without a duration sets LENGTH_LONG, replacing the SHORT from the first call.
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void nullContextShowsNothing() {
        ToastUtils.show(context, "shown");
        ToastUtils.show(null, "not shown");
        // Only the toast from the first call is counted; the null-context call added none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
