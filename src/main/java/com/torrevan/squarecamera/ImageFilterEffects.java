/*
 * Static bitmap filters that each return a new bitmap and leave the source unchanged. Most build a
 * ColorMatrix and pass it to apply, which draws the source through that matrix onto a fresh
 * ARGB_8888 bitmap. shift adds fixed offsets to the red, green and blue channels. sepia tints a
 * grayscale result, and noise instead recolours random pixels of a copy.
 */
package com.torrevan.squarecamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.Random;

public class ImageFilterEffects {

    public static Bitmap grayScale(Bitmap source) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return apply(source, matrix);
    }

    public static Bitmap sepia(Bitmap source) {
        ColorMatrix tone = new ColorMatrix();
        // Scales green and blue down, so a gray value v becomes roughly (v, 0.85v, 0.65v), which
        // gives red > green > blue.
        tone.setScale(1, 0.85f, 0.65f, 1);
        return apply(grayScale(source), tone);
    }

    public static Bitmap bright(Bitmap source) {
        // Offsets are clamped to 255, so (100, 150, 220) becomes (150, 200, 255).
        return shift(source, 50, 50, 50);
    }

    public static Bitmap dark(Bitmap source) {
        return shift(source, -50, -50, -50);
    }

    public static Bitmap greener(Bitmap source) {
        return shift(source, 0, 50, 0);
    }

    public static Bitmap bluer(Bitmap source) {
        return shift(source, 0, 0, 50);
    }

    // Speckles about a tenth of the pixels with random colours.
    public static Bitmap noise(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Random random = new Random();
        // The count is width*height/10, so a 30x20 bitmap gets 60 writes, and repeated positions
        // can leave fewer distinct pixels changed.
        for (int i = 0; i < result.getWidth() * result.getHeight() / 10; i++) {
            // ORing with Color.BLACK forces alpha to 0xFF, so every speckle is opaque.
            result.setPixel(random.nextInt(result.getWidth()), random.nextInt(result.getHeight()), random.nextInt() | Color.BLACK);
        }
        return result;
    }

    private static Bitmap shift(Bitmap source, float red, float green, float blue) {
        // This is a row-major 4x5 matrix whose last column adds an offset to each channel while
        // alpha is kept.
        return apply(source, new ColorMatrix(new float[] {
                1, 0, 0, 0, red,
                0, 1, 0, 0, green,
                0, 0, 1, 0, blue,
                0, 0, 0, 1, 0}));
    }

    private static Bitmap apply(Bitmap source, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
