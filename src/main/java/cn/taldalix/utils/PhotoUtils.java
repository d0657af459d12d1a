/*
 * Reads a photo's EXIF orientation. When the photo is not upright, decodes the whole image,
 * applies the flip and rotation with a Matrix, and writes a JPEG copy into the cache directory.
 * Each failure handled on the way returns the input path instead of a new one.
 */
package cn.taldalix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo file helpers for the take-photo screens.
 */
public final class PhotoUtils {

    private PhotoUtils() {
    }

    /**
     * Turns the photo at path (a file path or a content:// uri) upright as its EXIF orientation
     * says, and returns the path of the upright copy, a JPEG in the cache directory. A photo that
     * is already upright, or that can't be read, is returned as the path given.
     */
    public static String saveRotatedPhoto(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // A plain path is wrapped as a file URI, so both kinds open through the ContentResolver.
        Uri uri = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        int degrees;
        boolean flipped;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return path;
            }
            // ExifInterface consumes the stream, so the image is opened a second time below for
            // decoding.
            ExifInterface exif = new ExifInterface(in);
            degrees = exif.getRotationDegrees();
            flipped = exif.isFlipped();
        } catch (IOException | RuntimeException e) {
            return path;
        } finally {
            closeQuietly(in);
        }
        // An upright, unmirrored photo is returned untouched, without being decoded.
        if (degrees == 0 && !flipped) {
            return path;
        }

        Bitmap source;
        try {
            in = context.getContentResolver().openInputStream(uri);
            source = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | OutOfMemoryError e) {
            return path;
        } finally {
            closeQuietly(in);
        }
        if (source == null) {
            return path;
        }

        // ExifInterface gives the rotation to apply after a horizontal flip.
        Matrix matrix = new Matrix();
        // Example: degrees 90 with flipped true mirrors the picture left to right and then turns
        // it 90 degrees clockwise. Calling postScale before postRotate gives that order.
        if (flipped) {
            matrix.postScale(-1f, 1f);
        }
        matrix.postRotate(degrees);
        File out = new File(CacheFileHelper.getCacheDirectory(context),
                "rotated_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            // The last argument smooths pixels while turning. createBitmap may return source
            // itself, which is why upright is recycled only when it is a new bitmap.
            Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            os = new FileOutputStream(out);
            if (!upright.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                return path;
            }
            if (upright != source) {
                upright.recycle();
            }
            return out.getAbsolutePath();
        } catch (IOException | OutOfMemoryError e) {
            return path;
        } finally {
            closeQuietly(os);
            // Recycled on every exit after decoding, including success, because the returned file
            // now holds the image.
            source.recycle();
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
