package unnamed;

import android.opengl.GLES20;

public abstract class GlQuad {
    /**
     * Texture target bound when drawing
     */
    protected int textureTarget;

    protected ShaderProgram program;
    protected int bufferId;

    /**
     * System default vertex
     */
    public static final float quadVertices[] = { -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f };

    /**
     * @warning Use this function to clear the opengl resources.
     */
    public void release() {
        // Zero and null guards make release safe to call more than once.
        if(bufferId != 0) {
            GLES20.glDeleteBuffers(1, new int[]{bufferId}, 0);
            bufferId = 0;
        }

        if(program != null) {
            program.release();
            program = null;
        }
    }

    /**
     * @brief Viewport struction.
     */
    public static class Viewport {
        /**
         * Passed to glViewport as x, y, width, height; its origin is the lower-left corner, so top
         * counts upward.
         */
        public int left, top, width, height;
    }
}
