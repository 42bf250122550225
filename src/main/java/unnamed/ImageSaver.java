package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageSaver {

    /**
     * Writes the bitmap into the directory as prefix, epoch milliseconds and the format's extension
     * (".jpg" for JPEG), then reports the file to the callback on the caller's thread.
     */
    public static void save(Context context, Bitmap bitmap, PictureDirectory directory, Bitmap.CompressFormat format, SaveCallback callback) {
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : "." + format.name().toLowerCase(Locale.ROOT);
        File file = new File(directory.getPath(), SaveBase.getFilePrefix() + System.currentTimeMillis() + extension);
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
