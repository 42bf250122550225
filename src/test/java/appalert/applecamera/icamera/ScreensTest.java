/*
 * Opens four screens through Robolectric and checks that each one shows a view from its layout.
 * The image editor is the only screen given data: a file Uri pointing at a real JPEG that
 * writePhoto creates in PhotoSaver's folder just before it opens.
 */
package appalert.applecamera.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PhotoSaver;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Writes a 40x30 JPEG into PhotoSaver's folder under the given name. */
    static File writePhoto(String name) throws Exception {
        File file = new File(PhotoSaver.getSaveDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is blank. The file only has to be a decodable JPEG, and 90 is the
            // compression quality.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * setup() runs the activity through create, start and resume, so its layout is inflated before
     * findViewById is called. A null data leaves the intent without a Uri.
     */
    private static Activity open(Class<? extends Activity> screen, Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).setData(data);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void eachScreenOpensWithItsLayout() throws Exception {
        assertNotNull(open(CameraDemoActivity1.class, null).findViewById(R.id.shutter_button));
        assertNotNull(open(CameraSetting.class, null).findViewById(R.id.txtsize));
        // The gallery opens before any photo is written in this test, so its no-image text is
        // expected to be visible.
        assertEquals(View.VISIBLE, open(CustomGallaryView.class, null).findViewById(R.id.txtnoimage).getVisibility());
        Uri photo = Uri.fromFile(writePhoto("IMG_1.jpg"));
        assertNotNull(open(ImageEdit.class, photo).findViewById(R.id.imageview));
    }
}
