/*
 * Test helpers for QR images. onWhiteCard pads a code bitmap with a white margin. read takes the
 * bitmap an ImageView shows, pads it the same way and decodes it with ZXing. The scanner tests
 * feed the padded image to the camera view, and screens showing codes are checked through read, so
 * both directions share one framing.
 */
package com.melvoria.housekeeper.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/** Pictures of codes for the screen tests: a code as a camera sees it, and reading the one a screen shows. */
final class QrImages {
    private QrImages() {
    }

    /** The code on a white card with a border around it, as held in front of a camera. */
    static Bitmap onWhiteCard(Bitmap code) {
        // Integer division gives a margin of a fifth of the width on every side; a 300-pixel code
        // gets 60 pixels, making a 420 by 420 card.
        int border = code.getWidth() / 5;
        Bitmap card = Bitmap.createBitmap(code.getWidth() + 2 * border, code.getHeight() + 2 * border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        // A new ARGB_8888 bitmap starts fully transparent, which reads as black in RGB values, so
        // the card is painted white before the code goes on.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, border, border, null);
        return card;
    }

    /** The text of the QR code an ImageView shows. */
    static String read(ImageView view) throws NotFoundException {
        Drawable drawable = view.getDrawable();
        // The cast expects a BitmapDrawable; any other drawable throws ClassCastException. The
        // copy is in ARGB_8888 so getPixels yields the 32-bit colours RGBLuminanceSource reads.
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        Bitmap card = onWhiteCard(shown);
        int[] pixels = new int[card.getWidth() * card.getHeight()];
        card.getPixels(pixels, 0, card.getWidth(), 0, 0, card.getWidth(), card.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(card.getWidth(), card.getHeight(), pixels);
        // MultiFormatReader tries every format it knows. When no code is found, decode throws
        // NotFoundException, which passes straight to the caller.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
