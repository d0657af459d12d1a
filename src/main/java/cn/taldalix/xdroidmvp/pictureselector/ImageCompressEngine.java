/*
 * One plain background thread works through the whole batch, compressing the uris in order and
 * posting each result to the main thread as it finishes. Each result is keyed the way the selector
 * recognizes the item. Every image is opened three times: once for its bounds, once for EXIF, and
 * once to decode.
 */
package cn.taldalix.xdroidmvp.pictureselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Compresses the picked images for the picture selector: each is decoded (scaled down so its
 * longer side is at most 2048 px), turned upright as its EXIF says, and written again as a JPEG
 * in the cache directory, lowering the quality until the file fits maxSizeKb or the quality
 * reaches its floor.
 */
public class ImageCompressEngine implements CompressFileEngine {

    private static final int MAX_SIDE = 2048;
    /**
     * Quality never goes below this; an image still too large at 30 is written anyway.
     */
    private static final int MIN_QUALITY = 30;

    /**
     * Compared as maxSizeKb * 1024 bytes. A value of 0 or less makes every image step down to
     * MIN_QUALITY, since no JPEG fits.
     */
    private final int maxSizeKb;

    public ImageCompressEngine(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
    }

    @Override
    public void onStartCompress(final Context context, final ArrayList<Uri> source,
                                final OnKeyValueResultCallbackListener call) {
        // The application context is used so the worker thread holds no reference to the calling
        // activity.
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // One thread handles all uris one after another, and the posts run in order, so callbacks
        // arrive in source order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final Uri uri : source) {
                    // The selector finds the item by its path as it gave it: the uri string for
                    // content uris, the file path otherwise.
                    final String key = "content".equals(uri.getScheme()) ? uri.toString() : uri.getPath();
                    // A null result still gets a callback, so the selector hears about every item.
                    final String compressed = compress(appContext, uri);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (call != null) {
                                call.onCallback(key, compressed);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the compressed file's path, or null when the image can't be read or written (the
     * selector then keeps the original).
     */
    private String compress(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            // A provider may return no stream; this is treated as an unreadable image.
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            closeQuietly(in);
            // Bounds of 0 or less mean the stream is not a decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. For 4032x3024, 4032/1 exceeds
            // 2048 but 4032/2 = 2016 does not, so inSampleSize is 2 and the decode is about
            // 2016x1512.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }

            in = context.getContentResolver().openInputStream(uri);
            int degrees = 0;
            boolean flipped = false;
            // If the stream can't be reopened, orientation is skipped, leaving 0 degrees and no
            // flip.
            if (in != null) {
                ExifInterface exif = new ExifInterface(in);
                degrees = exif.getRotationDegrees();
                flipped = exif.isFlipped();
                closeQuietly(in);
            }

            in = context.getContentResolver().openInputStream(uri);
            // The third opening decodes at the chosen sample size.
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }
            if (degrees != 0 || flipped) {
                Matrix matrix = new Matrix();
                // postScale then postRotate apply the mirror before the rotation.
                if (flipped) {
                    matrix.postScale(-1f, 1f);
                }
                matrix.postRotate(degrees);
                Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may return the same bitmap, and recycling it then would destroy the
                // result; the identity check prevents that.
                if (upright != bitmap) {
                    bitmap.recycle();
                    bitmap = upright;
                }
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality starts at 90 and steps down by 10 to 30, so there are at most seven encodes.
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // For example, maxSizeKb 200 allows 204800 bytes, and a 350 KB result at 90 is retried
            // at 80, 70 and so on until it fits or reaches 30.
            while (bytes.size() > maxSizeKb * 1024L && quality > MIN_QUALITY) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            // The JPEG bytes are already in memory, so the bitmap is freed before the file is
            // written.
            bitmap.recycle();

            File dir = new File(context.getCacheDir(), "compress");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // nanoTime keeps the names distinct across the batch in the cache's compress folder.
            File out = new File(dir, "IMG_CMP_" + System.nanoTime() + ".jpg");
            FileOutputStream os = new FileOutputStream(out);
            try {
                bytes.writeTo(os);
            } finally {
                os.close();
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            return null;
        } finally {
            // Closes whichever stream is still held, including one left open by an exception part
            // way through.
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
