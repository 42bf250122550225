/*
 * Receives a save's outcome: the written file's path and Uri, or the exception.
 */
package unnamed;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(String filePath, Uri savedUri);

    void onError(Exception exception);
}
