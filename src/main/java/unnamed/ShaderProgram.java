package unnamed;

import android.opengl.GLES20;
import android.util.Log;

/**
        Shader program encapsulation class
 */
public class ShaderProgram {
    private int programId;

    /**
     * Compiles the two shaders and links them; a failure is only logged, as FrameBuffer does. The
     * attribute "position" is bound to location 0, where GlQuad's vertices are fed.
     */
    public ShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glBindAttribLocation(programId, 0, "position");
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if(status[0] != GLES20.GL_TRUE) {
            Log.e("camdemo==>", "CGE::ShaderProgram - link failed: " + GLES20.glGetProgramInfoLog(programId));
        }
        // Attached shaders are freed with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if(status[0] != GLES20.GL_TRUE) {
            Log.e("camdemo==>", "CGE::ShaderProgram - compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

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
