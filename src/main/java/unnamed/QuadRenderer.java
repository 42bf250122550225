/*
 * Draws a texture over a quad that fills the viewport, for an ordinary 2D texture or the camera's
 * external OES texture. The constructor uploads GlQuad's four corner vertices to a GL buffer once
 * and builds a program whose sampler matches the target. Each draw binds the texture, buffer and
 * program again. A current GL context is needed throughout, and GlQuad.release frees the buffer
 * and program.
 */
package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadRenderer extends GlQuad {

    /**
     * Maps clip-space corners to texture coordinates: (-1,-1) becomes (0,0) and (1,1) becomes
     * (1,1).
     */
    private static final String VERTEX_SHADER = "attribute vec2 position;\n"
            + "varying vec2 texCoord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(position, 0.0, 1.0);\n"
            + "    texCoord = position * 0.5 + 0.5;\n"
            + "}\n";

    /**
     * @param textureTarget GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for the camera's texture
     */
    public QuadRenderer(int textureTarget) {
        this.textureTarget = textureTarget;
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        bufferId = buffers[0];
        // A direct buffer in native byte order, as GL requires, sized 8 floats times 4 bytes,
        // which is 32 bytes.
        FloatBuffer vertices = ByteBuffer.allocateDirect(quadVertices.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(quadVertices).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, quadVertices.length * Float.BYTES, vertices, GLES20.GL_STATIC_DRAW);

        boolean external = textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        // External textures need the extension line and samplerExternalOES; sampler2D cannot
        // sample them.
        String fragmentShader = (external ? "#extension GL_OES_EGL_image_external : require\n" : "")
                + "precision mediump float;\n"
                + "varying vec2 texCoord;\n"
                + "uniform " + (external ? "samplerExternalOES" : "sampler2D") + " inputTexture;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputTexture, texCoord);\n"
                + "}\n";
        program = new ShaderProgram(VERTEX_SHADER, fragmentShader);
    }

    /**
     * @brief Render the texture on the screen.
     * @param texId Texture id
     * @param viewport Define the viewport attributes
     */
    public void draw(int texId, Viewport viewport) {
        // With a null viewport, the current GL viewport is kept.
        if(viewport != null)
            GLES20.glViewport(viewport.left, viewport.top, viewport.width, viewport.height);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, texId);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
        GLES20.glEnableVertexAttribArray(0);
        // Location 0 is where ShaderProgram binds "position": two floats per vertex, read from
        // offset 0 of the bound buffer.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        program.use();
        // A fan over (-1,-1), (1,-1), (1,1), (-1,1) gives two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

}
