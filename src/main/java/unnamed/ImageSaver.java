package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Writes the bitmap into the directory under the given file name, then reports the file to the
     * callback on the caller's thread.
     */
    public static void save(Context context, Bitmap bitmap, String fileName, PictureDirectory directory, Bitmap.CompressFormat format, SaveCallback callback) {
        File file = new File(directory.getPath(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Could not encode " + file);
            }
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(file.getPath(), Uri.fromFile(file));
    }
}
