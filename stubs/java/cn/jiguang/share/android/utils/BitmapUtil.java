// Stand-in for the JShare SDK (not served): its picture helper, turning a bitmap into the bytes a
// share's thumbnail carries (PNG).
package cn.jiguang.share.android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    private BitmapUtil() {
    }

    /** The picture as PNG bytes; null for a null bitmap. */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
