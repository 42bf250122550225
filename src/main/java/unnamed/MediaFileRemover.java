package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaFileRemover {

    /**
     * Deletes the rows of the path from the media store's files table, where files that are not
     * indexed as images (videos among them) stand; a path with no row is left alone. sdkVersion is
     * the caller's Build.VERSION.SDK_INT; the files table answers to the same query on every version
     * from the app's minimum on.
     */
    public void remove(Context context, String path, int sdkVersion) {
        ContentResolver resolver = context.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor rows = resolver.query(files, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {
            while (rows.moveToNext()) {
                resolver.delete(ContentUris.withAppendedId(files, rows.getLong(0)), null, null);
            }
        }
    }
}
