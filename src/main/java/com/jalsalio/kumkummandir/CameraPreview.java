/*
 * Shows the live camera preview on a SurfaceView. surfaceCreated opens the default camera and
 * binds it to the surface, surfaceChanged picks a preview size and starts the preview, and
 * surfaceDestroyed stops and releases the camera. The shared camera field is null whenever opening
 * failed or the surface is gone.
 */
package com.jalsalio.kumkummandir;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private Camera camera;

    public CameraPreview(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Camera may be missing if opening it failed
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The camera takes only a preview size it lists: the one nearest the surface's area.
        Camera.Size size = null;
        for (Camera.Size supported : parameters.getSupportedPreviewSizes()) {
            // For a 1000x500 surface (500,000 pixels), 640x480 is 192,800 pixels away and 1280x720
            // is 421,600 pixels away, so 640x480 is chosen.
            if (size == null || Math.abs(supported.width * supported.height - width * height) < Math.abs(size.width * size.height - width * height)) {
                size = supported;
            }
        }
        parameters.setPreviewSize(size.width, size.height);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera; setPreviewDisplay
            // then throws into the catch, leaving camera null.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.i("Exception surfaceCreated()", "e=" + e);
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
