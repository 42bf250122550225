/*
 * Shows the camera's preview through a GLSurfaceView whose renderer owns the OES texture and
 * SurfaceTexture that the camera draws into. The camera can open only once that SurfaceTexture
 * exists and both permissions are granted. So openCamera() is tried from onResume, from the
 * permission result and from the GL thread's onSurfaceCreated, and the last of these to arrive
 * succeeds. A shutter tap sets the static saving flag and asks the renderer for a shot. On the
 * next drawn frame the GL thread draws the preview off-screen at the chosen photo size, reads it
 * back into a Bitmap and passes it to PhotoSaver on the UI thread. onPhotoSaved() then clears the
 * flag.
 */
package appalert.applecamera.icamera;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FrameBuffer;
import unnamed.GlQuad;
import unnamed.PhotoSaver;
import unnamed.QuadRenderer;
import unnamed.TextureUtils;

/**
 * Camera screen, the app's start: the camera preview drawn through the GL classes, a shutter that
 * saves a photo of the size chosen in the settings, and buttons to the gallery and the settings.
 */
public class CameraDemoActivity1 extends AppCompatActivity {
    /**
     * Width and height of each entry of CameraSetting's photoSizeOptions, in the same order, so
     * "Photo_sixe_num" indexes both.
     */
    static final int[][] PHOTO_SIZES = {{1920, 1080}, {2048, 1536}, {2688, 1512}, {2592, 1944}, {3264, 1836}, {3264, 2448}};
    /**
     * hasPermissions() needs every entry granted, and onCreate requests both together under
     * request code 1.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by the shutter and cleared by onPhotoSaved(); taps in between are ignored.
     */
    private static volatile boolean saving;
    GLSurfaceView surfaceView;
    /**
     * Built in onCreate before any lifecycle call that uses it; its surfaceTexture stays null
     * until the GL thread creates the surface.
     */
    CameraRenderer renderer;
    /**
     * Null whenever no camera is held; it is touched from the UI thread and the GL thread, so only
     * the synchronized openCamera/releaseCamera change it.
     */
    Camera camera;
    SharedPreferences preferences;
    /**
     * Freed only in onDestroy, so it stays usable across pause and resume.
     */
    MediaActionSound sound = new MediaActionSound();

    /**
     * Called by PhotoSaver after each save, done or failed: the shutter takes taps again.
     */
    public static void onPhotoSaved() {
        saving = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_demo);
        // The shutter reads "sound_enable" from this file and photoSize() reads "Photo_sixe_num",
        // each time it is used, so changes made on the settings screen apply without a restart.
        preferences = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        // A shot asked of an earlier instance's renderer will never be drawn.
        saving = false;
        renderer = new CameraRenderer();
        surfaceView = (GLSurfaceView) findViewById(R.id.camera_preview);
        // GLSurfaceView requires the client version to be set before setRenderer; ES 2 is what the
        // GLES20 calls in the renderer need.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(renderer);

        findViewById(R.id.shutter_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicks arrive on the main thread, so this check and the set below cannot
                // interleave between two taps.
                if (saving) {
                    return;
                }
                saving = true;
                // With no stored value the shutter is silent.
                if (preferences.getBoolean("sound_enable", false)) {
                    sound.play(MediaActionSound.SHUTTER_CLICK);
                }
                // Only a request: the picture is taken on the GL thread during the next
                // onDrawFrame.
                renderer.takeShot();
            }
        });
        findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(CameraDemoActivity1.this, CustomGallaryView.class));
            }
        });
        findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(CameraDemoActivity1.this, CameraSetting.class));
            }
        });

        // When the permissions are missing, the camera opens later from
        // onRequestPermissionsResult.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called whatever the user answered; openCamera checks the permissions itself, so a
        // refusal just leaves camera null.
        openCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the GL thread; openCamera below may return early if the surface isn't ready,
        // and onSurfaceCreated then opens the camera.
        surfaceView.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released before the GL thread pauses, so it stops feeding the preview
        // texture; on resume onSurfaceCreated may make a new texture and opens the camera onto it.
        releaseCamera();
        surfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sound.release();
        super.onDestroy();
    }

    /**
     * Opens the camera onto the renderer's preview texture once the surface exists and the
     * permissions are granted; does nothing while it is open.
     */
    synchronized void openCamera() {
        // The volatile field is read once, so the null check and setPreviewTexture see the same
        // object.
        SurfaceTexture previewTexture = renderer.surfaceTexture;
        // The camera != null guard makes repeated calls no-ops, e.g. onResume followed by
        // onSurfaceCreated.
        if (camera != null || previewTexture == null || !hasPermissions()) {
            return;
        }
        try {
            // Camera.open() returns null on a device with no back camera; the NullPointerException
            // from the next line is then caught as a RuntimeException.
            camera = Camera.open();
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("camdemo==>", "Camera could not be opened", e);
            // Frees a camera that opened but failed to start and resets the field to null, so a
            // later openCamera can retry.
            releaseCamera();
        }
    }

    /**
     * Safe to call repeatedly; a second call finds camera null and does nothing.
     */
    synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    int[] photoSize() {
        // The stored index must be 0 to 5; with none stored, index 4 gives 3264x1836.
        return PHOTO_SIZES[preferences.getInt("Photo_sixe_num", 4)];
    }

    /**
     * Draws the camera's texture on the screen, and once into a texture of the photo's size when a
     * shot is asked for. Its methods run on the GL thread.
     */
    class CameraRenderer implements GLSurfaceView.Renderer {
        /**
         * Volatile because it is written on the GL thread and read by openCamera on the UI thread.
         */
        volatile SurfaceTexture surfaceTexture;
        /**
         * GL name of the external (OES) texture; it is only meaningful on the GL thread that
         * created it.
         */
        private int previewTexture;
        private QuadRenderer previewRenderer;
        /**
         * Holds the screen surface's size, updated on every onSurfaceChanged.
         */
        private final GlQuad.Viewport viewport = new GlQuad.Viewport();
        /**
         * Set by takeShot on the UI thread, then read and cleared on the GL thread.
         */
        private volatile boolean shotRequested;

        void takeShot() {
            shotRequested = true;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            previewTexture = TextureUtils.createOesTexture();
            surfaceTexture = new SurfaceTexture(previewTexture);
            previewRenderer = new QuadRenderer(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            // Any camera still bound to an older SurfaceTexture is closed and reopened onto the
            // new one; both methods are synchronized because this runs on the GL thread.
            releaseCamera();
            openCamera();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewport.width = width;
            viewport.height = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Latches the newest camera frame into previewTexture before either draw below uses
            // it.
            surfaceTexture.updateTexImage();
            if (shotRequested) {
                // Cleared before shooting, so one request yields exactly one photo.
                shotRequested = false;
                shoot();
            }
            // Drawn after shoot(), which has already rebound framebuffer 0, so the preview lands
            // on the screen.
            previewRenderer.draw(previewTexture, viewport);
        }

        private void shoot() {
            // Example: index 0 gives a 1920x1080 texture, viewport and bitmap, whatever the
            // screen's size.
            int[] size = photoSize();
            GlQuad.Viewport shotViewport = new GlQuad.Viewport();
            shotViewport.width = size[0];
            shotViewport.height = size[1];
            int texture = TextureUtils.createTexture(size[0], size[1]);
            FrameBuffer frameBuffer = new FrameBuffer();
            // The texture becomes the framebuffer's colour target, so the draw below renders
            // off-screen at photo resolution.
            frameBuffer.bindTexture(texture);
            previewRenderer.draw(previewTexture, shotViewport);
            // 4 bytes per pixel, e.g. 1920*1080*4 = 8,294,400 bytes, the same count the ARGB_8888
            // bitmap copies in.
            ByteBuffer pixels = ByteBuffer.allocateDirect(size[0] * size[1] * 4);
            // Read while the off-screen framebuffer is still bound, so the pixels are the photo
            // and not the screen.
            GLES20.glReadPixels(0, 0, size[0], size[1], GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // Rebinding the screen's framebuffer must come before the off-screen objects are freed
            // and the preview is drawn.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            frameBuffer.destroy();
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);

            final Bitmap photo = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            photo.copyPixelsFromBuffer(pixels);
            // Saving runs on the UI thread; the GL thread only builds the bitmap and then
            // continues drawing.
            runOnUiThread(new Runnable() {
                public void run() {
                    PhotoSaver.saveBitmap(photo, CameraDemoActivity1.this);
                }
            });
        }
    }
}
