package com.melvoria.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * Draws a picture code (four random letters and digits on a light ground), the placeholder a code
 * dialog shows until the server's picture arrives.
 */
public class CodeImageUtils {
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final CodeImageUtils INSTANCE = new CodeImageUtils();
    private final SecureRandom random = new SecureRandom();

    public static CodeImageUtils getInstance() {
        return INSTANCE;
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < 4; i++) {
            canvas.drawText(String.valueOf(CHARS.charAt(random.nextInt(CHARS.length()))), 20 + i * 45, 60, paint);
        }
        return bitmap;
    }
}
