/*
 * Writes a bitmap as full-quality JPEG to a new file in the app's external pictures directory and
 * returns its file URI, rethrowing I/O failures unchecked.
 */
package com.torrevan.squarecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class ImageUtility {

    public static Uri savePicture(Context context, Bitmap bitmap) {
        try {
            // createTempFile adds a unique part between prefix and suffix, so repeated saves never
            // overwrite each other.
            File file = File.createTempFile("IMG_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
