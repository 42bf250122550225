package unnamed;

import android.opengl.GLES20;

public class QuadRenderer extends GlQuad {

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
        // Attribute 0 reads two packed floats per vertex from the start of bufferId; the shader's
        // position must use location 0.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
        program.use();
        // Four fan vertices form two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

}
