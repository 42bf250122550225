/*
 * Robolectric tests of the settings screen, driven through its views and checked in the
 * "MyPREFERENCES" file that the camera screen also reads. They cover the sound switch, the photo
 * size dialog, and the rate row with its fallback to the web. They also cover the toolbar's back
 * arrow, the menu toasts and the native ad's layout. pickSize() works the size dialog as a user
 * would: open it, optionally pick a row, then press Ok.
 */
package appalert.applecamera.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdChoicesBadge;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {

    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MyPREFERENCES", 0);

    private CameraSetting open() {
        // setup() runs create, start and resume, so views and listeners are ready.
        return Robolectric.buildActivity(CameraSetting.class).setup().get();
    }

    private static String text(CameraSetting screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the size row, then the entry at index (or none when negative), then Ok. */
    private static void pickSize(CameraSetting screen, int index) {
        screen.findViewById(R.id.size).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (index >= 0) {
            RecyclerView list = dialog.getRecyclerView();
            // Rows of a RecyclerView exist only after a measure and layout; without them
            // findViewByPosition returns null.
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            list.getLayoutManager().findViewByPosition(index).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs whatever the Ok button posted before the checks read the label.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void soundSwitchShowsAndKeepsTheSetting() {
        preferences.edit().putBoolean("sound_enable", true).commit();
        Switch sound = open().findViewById(R.id.img_sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(preferences.getBoolean("sound_enable", true));
        sound.performClick();
        assertTrue(preferences.getBoolean("sound_enable", false));
    }

    @Test
    public void photoSizeDialogKeepsThePickedSize() {
        CameraSetting screen = open();
        // The label shown with nothing stored; 3264x1836 at index 4 is about 5.99 million pixels
        // in 16:9.
        assertEquals("6M pixels(16:9)(default)", text(screen, R.id.txtsize));
        pickSize(screen, 1);
        // Index 1 is 2048x1536, about 3.1 million pixels in 4:3.
        assertEquals("3M pixels(4:3)", text(screen, R.id.txtsize));
        // The -1 default makes the check fail if nothing was stored.
        assertEquals(1, preferences.getInt("Photo_sixe_num", -1));
        assertEquals("3M pixels(4:3)", preferences.getString("Photo_Size", null));

        // Ok with no row picked must keep the earlier choice, on this screen and on a freshly
        // opened one.
        pickSize(screen, -1);
        assertEquals("3M pixels(4:3)", text(screen, R.id.txtsize));
        assertEquals("3M pixels(4:3)", text(open(), R.id.txtsize));
    }

    @Test
    public void rateRowOpensTheStoreElseTheWebPage() {
        CameraSetting screen = open();
        screen.findViewById(R.id.rate_lay).performClick();
        assertEquals(Uri.parse("market://details?id=appalert.applecamera.icamera"), shadowOf(screen).getNextStartedActivity().getData());

        // No store app: only a browser takes the link.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=appalert.applecamera.icamera"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser resolves only the web link; checkActivities(true) makes a start with no
        // resolving activity fail, so the market intent now has no handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.rate_lay).performClick();
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void toolbarBackStartsTheCamera() {
        CameraSetting screen = open();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation arrow is its ImageButton child.
            if (toolbar.getChildAt(i) instanceof ImageButton) {  // the navigation arrow
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraDemoActivity1.class.getName(), started.getComponent().getClassName());
        // Exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void eachMenuItemShowsItsToast() {
        CameraSetting screen = open();
        // Toasts are numbered by position in this list, not by the ids' digits: m8 shows "Item 6".
        int[] items = {R.id.m2, R.id.m3, R.id.m4, R.id.m5, R.id.m6, R.id.m8};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(screen).clickMenuItem(items[i]));
            assertEquals("Item " + (i + 1) + " Selected", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nativeAdFillsItsLayoutAfterTheBadge() {
        CameraSetting screen = open();
        LinearLayout container = screen.findViewById(R.id.native_ad_container);
        // The AdChoices badge must come first, ahead of the ad's own views.
        assertTrue(container.getChildAt(0) instanceof AdChoicesBadge);
        assertEquals("Ad title", text(screen, R.id.nativeAdTitle1));
        assertEquals("Ad text", text(screen, R.id.nativeAdBody1));
        assertEquals("Open", text(screen, R.id.nativeAdCallToAction1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nativeAdCallToAction1).getVisibility());
        // Lets layout finish, so the height check sees real sizes.
        ShadowLooper.idleMainLooper();
        assertTrue("the ad has room on the screen", screen.findViewById(R.id.nativeAdTitle1).getHeight() > 0);
    }
}
