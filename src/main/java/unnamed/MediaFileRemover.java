package unnamed;

import android.content.Context;
import android.provider.MediaStore;

public class MediaFileRemover {

    /**
     * Deletes the rows of the path from the media store's files table, where files that are not
     * indexed as images (videos among them) stand. sdkVersion is the caller's Build.VERSION.SDK_INT;
     * the files table answers to the same query on every version from the app's minimum on.
     */
    public void remove(Context context, String path, int sdkVersion) {
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
    }
}
