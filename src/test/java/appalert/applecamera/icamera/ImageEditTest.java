/*
 * Robolectric tests of the photo editor with native graphics, opened on a 40x30 photo whose
 * top-left quarter is red. redAt() samples the centre of each quarter, so every rotation or flip
 * is checked by where the red ends up. wrong1 reverts to the loaded photo between tools, and
 * right1 confirms an edit into a new content Uri. The tests also cover the crop intents and their
 * results, saving, a file that does not decode, cancel and the tag button.
 */
package appalert.applecamera.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PhotoSaver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

    private Uri photo;
    private ImageEdit editor;

    /** Opens the editor on a 40x30 photo whose top-left quarter is red and the rest blue. */
    @Before
    public void openOnAPhoto() throws Exception {
        Bitmap pattern = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        pattern.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 15; y++) {
                pattern.setPixel(x, y, Color.RED);
            }
        }
        // PNG bytes under a .jpg name; the decoder detects the format from the content, not the
        // name.
        File file = new File(PhotoSaver.getSaveDirectory(), "IMG_1700000000000.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pattern.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = Uri.fromFile(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEdit.class).setData(photo);
        editor = Robolectric.buildActivity(ImageEdit.class, intent).setup().get();
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageview)).getDrawable()).getBitmap();
    }

    /** Whether the shown bitmap is red at the centre of the quarter (left or right, top or bottom). */
    private boolean redAt(boolean left, boolean top) {
        Bitmap bitmap = shown();
        // For 40x30, left and top give (10, 7), inside the red block of x < 20, y < 15; the 128
        // thresholds tolerate small colour changes.
        int pixel = bitmap.getPixel(bitmap.getWidth() * (left ? 1 : 3) / 4, bitmap.getHeight() * (top ? 1 : 3) / 4);
        return Color.red(pixel) > 128 && Color.blue(pixel) < 128;
    }

    @Test
    public void showsThePhotoOfItsIntent() {
        assertEquals(40, shown().getWidth());
        assertTrue(redAt(true, true));
        assertFalse(redAt(false, true));
    }

    @Test
    public void rotatesAndFlipsAndRevertReloads() {
        tap(R.id.edit_rotate);
        tap(R.id.clockwise);
        // Clockwise turns 40x30 into 30x40 and moves the red top-left quarter to the top right.
        assertEquals(30, shown().getWidth());
        assertTrue(redAt(false, true));
        tap(R.id.wrong1);
        assertTrue(redAt(true, true));

        tap(R.id.edit_rotate);
        tap(R.id.anticlockwise);
        // Anticlockwise moves the red quarter to the bottom left, and the height becomes 40.
        assertEquals(40, shown().getHeight());
        assertTrue(redAt(true, false));
        tap(R.id.wrong1);

        tap(R.id.edit_rotate);
        tap(R.id.horizontalturn);
        // A horizontal flip mirrors top-left red to top right; the vertical flip below mirrors it
        // to bottom left.
        assertTrue(redAt(false, true));
        tap(R.id.wrong1);

        tap(R.id.edit_rotate);
        tap(R.id.verticalturn);
        assertTrue(redAt(true, false));
    }

    @Test
    public void cropsStartTheCropIntentAndShowTheResult() {
        tap(R.id.edit_crop);
        // Each row is button, aspectX, aspectY; free crop sets neither, so getIntExtra's default 0
        // is expected.
        int[][] aspects = {{R.id.onetoone, 1, 1}, {R.id.fourtothree, 3, 4}, {R.id.sixteentonine, 9, 16}, {R.id.freecrop, 0, 0}};
        Intent crop = null;
        for (int[] aspect : aspects) {
            tap(aspect[0]);
            // The loop keeps the last crop intent, from free crop, to answer with results below.
            crop = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(photo, crop.getData());
            assertEquals(aspect[1], crop.getIntExtra("aspectX", 0));
            assertEquals(aspect[2], crop.getIntExtra("aspectY", 0));
            assertTrue(crop.getBooleanExtra("return-data", false));
        }
        // A result with extras but no bitmap keeps the photo.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        assertEquals(40, shown().getWidth());
        Bitmap cropped = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The 20-wide "data" bitmap replaces the photo.
        assertEquals(20, shown().getWidth());
    }

    @Test
    public void confirmStoresTheEditAndResetReloadsIt() {
        tap(R.id.edit_rotate);
        tap(R.id.clockwise);
        tap(R.id.right1);
        // Confirming stores the rotated photo and points imageUri at it through a content Uri.
        assertEquals("content", editor.imageUri.getScheme());

        tap(R.id.edit_crop);
        tap(R.id.wrong);
        // The crop panel's cancel reloads from imageUri, so the confirmed 30-wide rotation with
        // red at top right comes back.
        assertEquals(30, shown().getWidth());
        assertTrue(redAt(false, true));
    }

    @Test
    public void saveWritesThePhotoAndScansTheFolder() {
        tap(R.id.edit_save);
        // Two files: the photo from the setup and the saved copy.
        assertEquals(2, new File(PhotoSaver.getSaveDirectory()).list().length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(PhotoSaver.getSaveDirectory()));
        PhotoSaver.saveBitmapWithName(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "IMG_chosen.jpg", editor);
        assertTrue(new File(PhotoSaver.getSaveDirectory(), "IMG_chosen.jpg").exists());
    }

    /** A video or other file that doesn't decode leaves no bitmap: the tools do nothing. */
    @Test
    public void toolsIgnoreAFileThatIsNoImage() throws Exception {
        File clip = new File(PhotoSaver.getSaveDirectory(), "IMG_1700000001000.mp4");
        // An empty file, which no image decoder accepts.
        new FileOutputStream(clip).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEdit.class).setData(Uri.fromFile(clip));
        editor = Robolectric.buildActivity(ImageEdit.class, intent).setup().get();
        for (int id : new int[]{R.id.edit_rotate, R.id.clockwise, R.id.anticlockwise, R.id.horizontalturn, R.id.verticalturn, R.id.right1, R.id.edit_save}) {
            tap(id);
        }
        // right1 stored nothing, so imageUri is still the clip's file Uri.
        assertEquals(Uri.fromFile(clip), editor.imageUri);
        // Still only the setup's photo and the clip, so save wrote nothing.
        assertEquals(2, new File(PhotoSaver.getSaveDirectory()).list().length);
    }

    @Test
    public void cancelGoesBackToTheGalleryAndTagIsComingSoon() {
        tap(R.id.edit_cancel);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(CustomGallaryView.class.getName(), started.getComponent().getClassName());
        // Cancel hands the same photo Uri back to the gallery.
        assertEquals(photo, started.getData());
        tap(R.id.edit_tag);
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
    }
}
