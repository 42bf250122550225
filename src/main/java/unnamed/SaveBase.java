package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where photos are saved and how their files are named: the "Apple Camera" folder of external
 * storage, and names that start with getFilePrefix().
 */
public class SaveBase {

    public static String getFilePrefix() {
        return "IMG_";
    }

    /**
     * The "Apple Camera" folder of external storage, created when it is missing.
     */
    public static String getSaveDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), "Apple Camera");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getPath();
    }
}
