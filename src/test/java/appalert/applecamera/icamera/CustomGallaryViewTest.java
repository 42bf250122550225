/*
 * Robolectric tests of the gallery screen on four files whose names carry increasing numbers: a
 * jpg, an mp4, a jpeg and a png. The tests check the rules: the png is left out, the rest are
 * paged newest first, and currentPath and selectedUri follow the page shown. Rotate, delete and
 * share act on the selected file. The tests also check that deleteFile drops a file's media store
 * row, and that back returns to the camera.
 */
package appalert.applecamera.icamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomGallaryViewTest {

    private File oldest, video, newest;
    private CustomGallaryView screen;

    @Before
    public void openOnFourFiles() throws Exception {
        newest = ScreensTest.writePhoto("IMG_1700000003000.jpeg");
        oldest = ScreensTest.writePhoto("IMG_1700000001000.jpg");
        ScreensTest.writePhoto("IMG_1700000004000.png");
        video = ScreensTest.writePhoto("IMG_1700000002000.mp4");
        screen = Robolectric.buildActivity(CustomGallaryView.class).setup().get();
        // The delete and share taps are ignored in the first seconds after the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    private String startedClass() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pagesTheJpegsAndVideosNewestFirst() {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(View.GONE, screen.findViewById(R.id.txtnoimage).getVisibility());
        // Four files minus the png.
        assertEquals(3, pager.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        assertTrue("the pager has room on the screen", pager.getHeight() > 0);
        // Page 0 is the newest file.
        assertEquals(newest.getPath(), screen.currentPath);
        pager.setCurrentItem(1);
        assertEquals(video.getPath(), screen.currentPath);
        pager.setCurrentItem(2);
        assertEquals(Uri.parse("file://" + oldest.getPath()), screen.selectedUri);
    }

    @Test
    public void rotateOpensTheEditorOnTheSelectedPhoto() {
        screen.findViewById(R.id.rotate_button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageEdit.class.getName(), started.getComponent().getClassName());
        // The editor gets the file Uri of page 0, the newest.
        assertEquals(Uri.parse("file://" + newest.getPath()), started.getData());
    }

    @Test
    public void rotateWithNoPhotoOrVideoOpensNothing() {
        // Only the png remains, and it is never paged, so no file is selected.
        assertTrue(oldest.delete() && newest.delete() && video.delete());
        CustomGallaryView onlyPng = Robolectric.buildActivity(CustomGallaryView.class).setup().get();
        onlyPng.findViewById(R.id.rotate_button).performClick();
        assertNull(shadowOf(onlyPng).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheSelectedFileThenGoesToTheCamera() {
        // Acts on page 0, so only the newest file goes.
        screen.findViewById(R.id.delete_button).performClick();
        assertFalse(newest.exists());
        assertTrue(oldest.exists());
        assertEquals(CameraDemoActivity1.class.getName(), startedClass());
        assertTrue(screen.isFinishing());
    }

    /** The host's media store keeps files only in its standard folders, so these stand there. */
    @Test
    public void deletedFilesLoseTheirImageOrFilesTableRow() {
        ContentResolver resolver = screen.getContentResolver();
        // insertImage returns the new row's content Uri as a string.
        Uri image = Uri.parse(MediaStore.Images.Media.insertImage(resolver, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "photo", null));
        ContentValues clip = new ContentValues();
        clip.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        // "Movies/" is a standard folder, so the media store keeps this row.
        clip.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/");
        Uri video = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip);
        Uri files = MediaStore.Files.getContentUri("external");
        for (Uri row : new Uri[]{image, video}) {
            String path;
            try (Cursor cursor = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                path = cursor.getString(0);
            }
            // The path comes from the row's DATA column, as the screen would have it.
            screen.deleteFile(new File(path));
            try (Cursor cursor = resolver.query(files, null, MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {
                // The path is the failure message, naming the entry that kept its row.
                assertEquals(path, 0, cursor.getCount());
            }
        }
    }

    @Test
    public void shareSendsTheFileThroughAChooser() {
        screen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Page 0 is the jpeg, so the shared type is image/jpeg.
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("file://" + newest.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backGoesToTheCamera() {
        screen.onBackPressed();
        assertEquals(CameraDemoActivity1.class.getName(), startedClass());
    }
}
