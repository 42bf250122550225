package unnamed;

/**
 * The folders ImageSaver writes into.
 */
public enum PictureDirectory {
    /** SaveBase's "Apple Camera" folder. */
    PICTURESAPPDIR;

    public String getPath() {
        return SaveBase.getSaveDirectory();
    }
}
