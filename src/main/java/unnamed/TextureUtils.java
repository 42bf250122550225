package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class TextureUtils {

    /**
     System default vertex
     */
    public static final float quadVertices[] = { -1.0f, -1.0f, 1.0f, -1.0f, 1.0f,  1.0f, -1.0f, 1.0f };

    /**
     * @brief Set texture parameters for filter mode and wrap mode
     * @param target Texture target, can be GL_TEXTURE_2D and GL_TEXTURE_EXTERNAL_OES
     * @param filterMode Filter mode, use LINEAR mode or NEAREST mode
     * @param wrapMode    Wrap mode, CLAMP MIRROR or REPEAT
     */
    private static void setTexParams(int target, int filterMode, int wrapMode) {
        // GL enum values go through the float setter; they are small integers, so the conversion
        // is exact.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, filterMode);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, filterMode);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapMode);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapMode);
    }

    /**
     * @brief Create opengl texture function
     * @param width Texture width
     * @param height Texture height
     * @return Texture ID
     */
    public static int createTexture(int width, int height) {
        return createTextureWithParams(width, height, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * @brief Create opengl texture function with custom parameters
     * @param width Texture width
     * @param height Texture height
     * @param filterMode Filter mode, use LINEAR mode or NEAREST mode
     * @param wrapMode Wrap mode, CLAMP MIRROR or REPEAT
     * @return texture ID
     */
    public static int createTextureWithParams(int width, int height, int filterMode, int wrapMode) {
        int[] texId = new int[1];
        GLES20.glGenTextures(1, texId, 0);
        // Image and parameter calls act on the bound texture, so binding comes first; the texture
        // stays bound afterwards.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId[0]);

        // A null data pointer allocates RGBA storage without uploading pixels; contents are
        // undefined until rendered into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        setTexParams(GLES20.GL_TEXTURE_2D, filterMode, wrapMode);

        return texId[0];
    }

    /**
     * @brief Create the OES texture for Android camera
     * @return OES texture ID
     */
    public static int createOesTexture() {
        int[] texId = new int[1];
        GLES20.glGenTextures(1, texId, 0);
        // No storage is allocated here; an external texture receives its images from the source it
        // is attached to.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId[0]);

        // External textures accept only linear or nearest filtering and clamp-to-edge wrapping.
        setTexParams(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);

        return texId[0];
    }

}
