// Stand-in for BGAQRCode (not served): the scanner view. There is no camera here, so starting and
// stopping the camera do nothing; a picture handed to decodeQRCode takes the place of the camera
// frame, and a code found in it reaches the delegate as a scan.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    /** What the screen hosting the scanner hears. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    /**
     * Empty in this stub; in BGAQRCode it starts the camera preview, shows the scan box and starts
     * spotting codes.
     */
    public void startSpotAndShowRect() {
    }

    /**
     * Empty in this stub, as is closeFlashlight; in BGAQRCode they turn the camera's flashlight on
     * and off.
     */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        delegate = null;
    }

    /**
     * Looks for a code in the picture; when one is found its text reaches the delegate's
     * onScanQRCodeSuccess on the main thread.
     */
    public void decodeQRCode(Bitmap bitmap) {
        final String result = processBitmapData(bitmap);
        if (result == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            }
        });
    }

    /** The text of the code in the picture, or null when there is none. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
