/*
 * Finishes the crop step on a background thread without cropping. The source is copied, the
 * result's pixel size is read from its header, and an intent with the selector's crop-result keys
 * is posted back to the fragment's onActivityResult on the main thread as RESULT_OK. When copying
 * fails the source uri itself is returned, so the selector still gets a result.
 */
package cn.taldalix.xdroidmvp.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.CustomIntentKey;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The crop step of the picture selector. The app has no crop screen, so the picked image goes on
 * uncropped: it is copied to the destination the selector gives and handed back as the crop
 * result, the way a crop screen returns it (onActivityResult of the selector's fragment).
 */
public class ImageCropEngine implements CropFileEngine {

    /**
     * @param cropWidth  the wanted aspect's width; without a crop screen it is not applied
     * @param cropHeight the wanted aspect's height; not applied either
     */
    public ImageCropEngine(int cropWidth, int cropHeight) {
    }

    @Override
    public void onStartCrop(final Fragment fragment, final Uri srcUri, final Uri destinationUri,
                            ArrayList<String> dataSource, final int requestCode) {
        // The application context is taken for the thread's file work; the fragment is still
        // captured for the callback.
        final Context context = fragment.requireContext().getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to the source uri when the destination can't be written.
                final Uri output = copy(context, srcUri, destinationUri) ? destinationUri : srcUri;
                // Only the header is decoded to learn the size; no pixels are allocated.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                InputStream in = null;
                try {
                    in = context.getContentResolver().openInputStream(output);
                    if (in != null) {
                        BitmapFactory.decodeStream(in, null, bounds);
                    }
                } catch (IOException ignored) {
                } finally {
                    close(in);
                }
                final Intent data = new Intent();
                data.putExtra(CustomIntentKey.EXTRA_OUTPUT_URI, output);
                // A failed header decode can leave -1 here, which is sent as 0.
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, Math.max(bounds.outWidth, 0));
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, Math.max(bounds.outHeight, 0));
                // The ratio is sent only for a known size, avoiding a division by zero; for
                // example, 4000x3000 gives about 1.333.
                if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                    data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, bounds.outWidth / (float) bounds.outHeight);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was removed while copying, the result is dropped instead
                        // of being delivered.
                        if (fragment.isAdded()) {
                            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the bytes of source to the file destination points at; false when either side can't
     * be used.
     */
    private static boolean copy(Context context, Uri source, Uri destination) {
        // Only file destinations are written; any other scheme returns false and the source is
        // used.
        if (destination == null || !"file".equals(destination.getScheme()) || destination.getPath() == null) {
            return false;
        }
        File target = new File(destination.getPath());
        File parent = target.getParentFile();
        // Missing parent folders are created, and failing to create them counts as a failed copy.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            // An existing file at the target is truncated and overwritten.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // True once every byte read from the source has been written.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
