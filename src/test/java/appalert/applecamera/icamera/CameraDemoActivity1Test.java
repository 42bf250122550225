/*
 * Robolectric tests of the camera screen with native graphics, so the renderer's GL calls and
 * bitmap work really run. openCamera() grants both permissions and stores the size index and sound
 * flag. It then builds the activity and calls the renderer callbacks itself. The tests check these
 * rules: one photo per shutter tap, taken at the chosen size; the sound follows the setting; a
 * repeated tap is ignored until the save finishes. They also check that the gallery and settings
 * buttons open their screens.
 */
package appalert.applecamera.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.BitmapFactory;
import android.media.MediaActionSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaActionSound;

import java.io.File;

import unnamed.PhotoSaver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraDemoActivity1Test {

    private CameraDemoActivity1 openCamera(int sizeIndex, boolean sound) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stored before the activity is built; the activity reads both values again on every tap.
        app.getSharedPreferences("MyPREFERENCES", 0).edit().putInt("Photo_sixe_num", sizeIndex).putBoolean("sound_enable", sound).commit();
        CameraDemoActivity1 camera = Robolectric.buildActivity(CameraDemoActivity1.class).setup().get();
        // The host's GLSurfaceView never calls its renderer: the test does, as the GL thread would.
        camera.renderer.onSurfaceCreated(null, null);
        // A 320x240 screen differs from every photo size, so the file's size shows it came from
        // the setting and not from the screen.
        camera.renderer.onSurfaceChanged(null, 320, 240);
        return camera;
    }

    @Test
    public void shutterSavesOnePhotoOfTheChosenSizeWithTheSound() {
        CameraDemoActivity1 camera = openCamera(0, true);
        // Opened by onSurfaceCreated, since the permissions were already granted.
        assertNotNull(camera.camera);
        camera.findViewById(R.id.shutter_button).performClick();
        camera.findViewById(R.id.shutter_button).performClick();  // ignored while the first is saved
        // The first frame takes the shot; the second shows the ignored tap did not queue another.
        camera.renderer.onDrawFrame(null);
        camera.renderer.onDrawFrame(null);

        File[] photos = new File(PhotoSaver.getSaveDirectory()).listFiles();
        assertEquals(1, photos.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photos[0].getPath(), bounds);
        // Index 0 in PHOTO_SIZES is 1920x1080.
        assertEquals(1920, bounds.outWidth);
        assertEquals(1080, bounds.outHeight);
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        // Once saved, the shutter takes taps again.
        camera.findViewById(R.id.shutter_button).performClick();
        camera.renderer.onDrawFrame(null);
        // Two files: the earlier photo plus this one.
        assertEquals(2, new File(PhotoSaver.getSaveDirectory()).list().length);
    }

    @Test
    public void shutterIsSilentWhenTheSoundIsOff() {
        // The size doesn't matter here, only that "sound_enable" is false.
        CameraDemoActivity1 camera = openCamera(4, false);
        camera.findViewById(R.id.shutter_button).performClick();
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    @Test
    public void galleryAndSettingsButtonsOpenTheirScreens() {
        // No permissions are granted here, so openCamera returns early at hasPermissions.
        CameraDemoActivity1 camera = Robolectric.buildActivity(CameraDemoActivity1.class).setup().get();
        camera.renderer.onSurfaceCreated(null, null);
        assertNull("no camera without the permissions", camera.camera);
        // onCreate requested them; CAMERA comes first in PERMISSIONS.
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        camera.findViewById(R.id.gallery_button).performClick();
        assertEquals(CustomGallaryView.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        camera.findViewById(R.id.settings_button).performClick();
        assertEquals(CameraSetting.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
