/*
 * Saves a bitmap as a JPEG in the app's picture directory through ImageSaver and reports the
 * outcome through callbacks. On success with a URI, it notifies CameraDemoActivity1, shows a toast
 * and recycles the bitmap. On error, it notifies the activity and logs the message.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import appalert.applecamera.icamera.CameraDemoActivity1;

public class PhotoSaver extends SaveBase {

    public static void saveBitmap(final Bitmap bmp,final Context context) {
        // The name is the file prefix followed by the current time in milliseconds and ".jpg".
        saveBitmapWithName(bmp, getFilePrefix() + System.currentTimeMillis() + ".jpg",context);
    }

    public static void saveBitmapWithName(final Bitmap bitmap, final String fileName, final Context context) {
        Log.i("camdemo==>", "saving Bitmap : " + fileName);
        ImageSaver.save(context,bitmap, fileName, PictureDirectory.PICTURESAPPDIR,Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSuccess(String filePath, Uri savedUri) {
                // With a null URI nothing runs here, so the activity is not notified and the
                // bitmap is not recycled.
                if (savedUri != null) {
                    CameraDemoActivity1.onPhotoSaved();
                    Log.i("File Path==>", filePath);

                    Toast.makeText(context, "Photo saved Sucessfully", Toast.LENGTH_LONG).show();
                    // Recycled last, after the toast, so the caller must not use this bitmap after
                    // a successful save.
                    bitmap.recycle();

                }
            }

            @Override
            public void onError(Exception exception) {
                // The shutter takes taps again after a failed save too.
                CameraDemoActivity1.onPhotoSaved();
                Log.e("savevv error==>", String.valueOf(exception.getMessage()));
            }
        });

        // Logged once save returns, whatever the callbacks report, so it does not confirm success.
        Log.i("camdemo==>", "Bitmap " + fileName + " saved..");
    }

}
