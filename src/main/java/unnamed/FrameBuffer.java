package unnamed;

import android.opengl.GLES20;
import android.util.Log;

public class FrameBuffer {
    private int framebufferId;

    public FrameBuffer() {
        int[] ret = new int[1];
        // Needs a current GL context on the calling thread, as every method here does.
        GLES20.glGenFramebuffers(1, ret, 0);
        framebufferId = ret[0];
    }

    /**
     * destroy the frame buffer
     */
    public void destroy() {
        GLES20.glDeleteFramebuffers(1, new int[] {framebufferId}, 0);
    }

    /**
     * bind the frame buffer as the target
     */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
    }

    /**
     * Bind the texture to frame buffer
     * @param textureId the texture ID to bind
     */
    public void bindTexture(int textureId) {
        // The attachment goes to whichever framebuffer is bound, so bind first; it remains bound
        // on return.
        bind();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer is only logged; the caller is not told and draws proceed.
        if(status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e("camdemo==>", "CGE::FrameBuffer::bindTexture2D - Frame buffer is not valid!");
        }
    }

}
