/*
 * Scans preview frames from the back camera for barcodes using zxing. startCamera opens the camera
 * and sets this view as the preview callback. Each frame goes to onPreviewFrame, which decodes the
 * whole frame with a single shared MultiFormatReader. A result is posted to the main looper for
 * the ResultHandler. stopCameraPreview pauses delivery, and stopCamera also releases the camera,
 * so startCamera can open it again later.
 */
package com.melvoria.housekeeper.view.scanner;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * A camera scanner: while the camera runs, each preview frame is searched for a code (zxing), and a
 * code found reaches the result handler on the main thread.
 */
public class ScannerView extends FrameLayout implements Camera.PreviewCallback {

    /** Told the code found in a frame. */
    public interface ResultHandler {
        void handleResult(Result result);
    }

    /**
     * Results are posted here, so handleResult runs on the main thread whatever thread delivers
     * the frames.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader serves every frame. It is reset after each attempt so no state carries over into
     * the next frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private ResultHandler resultHandler;
    private boolean autoFocus;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Whether the camera focuses by itself while it runs. */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        // Focusing is requested only once, with no callback, when the flag turns on. Setting it to
        // false does nothing to a camera that is already running.
        if (camera != null && autoFocus) {
            camera.autoFocus(null);
        }
    }

    /** Opens the back camera and starts its preview; without a camera nothing is scanned. */
    public void startCamera() {
        // Calling this again while the camera is open does nothing, so the preview is never
        // started twice.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back camera and throws when the camera
            // cannot be opened. In both cases camera ends up null and the method returns.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        // The callback is registered before the preview starts so the first frames already reach
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
        // The flag may have been set before any camera existed. It is applied again now that one
        // is open.
        setAutoFocus(autoFocus);
    }

    public void stopCameraPreview() {
        if (camera != null) {
            // The callback is cleared before stopping so no frame arrives while the preview is
            // stopped.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            stopCameraPreview();
            camera.release();
            // Clearing the field lets a later startCamera open the camera again.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With no handler set, frames are dropped without being decoded.
        if (data == null || resultHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final Result result;
        try {
            // The crop covers the whole frame, from (0,0) to the preview width and height. It is
            // not mirrored, and the leading bytes of the frame are read as luminance.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException | IllegalArgumentException e) {
            return;
        } finally {
            // The reset sits in finally so it runs whether the frame decoded or failed.
            reader.reset();
        }
        // Every frame that decodes posts its own result, so the same code can arrive more than
        // once while the preview runs.
        mainHandler.post(() -> {
            // The handler is checked again on the main thread because it may have been cleared
            // after the post.
            if (resultHandler != null) {
                resultHandler.handleResult(result);
            }
        });
    }
}
