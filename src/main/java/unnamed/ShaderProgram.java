package unnamed;

import android.opengl.GLES20;

/**
        Shader program encapsulation class
 */
public class ShaderProgram {
    private int programId;

    public final void release() {
        // Zero marks a released program, so repeated calls do nothing.
        if(programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }
}
