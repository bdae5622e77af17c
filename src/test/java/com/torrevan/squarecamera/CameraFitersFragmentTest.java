/*
 * Robolectric tests launch CameraActivity on a file URI, click filter and done views, and read the
 * bitmap shown in source_image. They compare its pixels with values worked out from one solid test
 * colour. A shadow makes MediaStore actually decode the written file, and open must run before
 * tap.
 */
package com.torrevan.squarecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import java.io.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFitersFragmentTest.RealGetBitmap.class)
public class CameraFitersFragmentTest {

    /**
     * Each channel sits away from 0, so ±50 shifts stay visible, while blue plus 50 checks
     * clamping at 255.
     */
    private static final int PHOTO = Color.rgb(100, 150, 220);
    private Activity activity;

    /** Decodes the photo as Android does; Robolectric's answers a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    /**
     * When photoExists is false, no file is written and the intent's URI points at a missing file.
     */
    private void open(boolean photoExists) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        if (photoExists) {
            Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO);
            // PNG is lossless, so the decoded pixels equal PHOTO exactly.
            photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        }
        activity = Robolectric.buildActivity(CameraActivity.class, new Intent().setData(Uri.fromFile(file))).setup().get();
    }

    private Bitmap tap(int id) {
        activity.findViewById(id).performClick();
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.source_image)).getDrawable()).getBitmap();
    }

    private static int center(Bitmap bitmap) {
        // Checks that the filtered bitmap keeps the photo's 30x20 size, which a fallback image
        // would not.
        assertEquals("30x20", bitmap.getWidth() + "x" + bitmap.getHeight());
        return bitmap.getPixel(5, 5);
    }

    @Test
    public void opensOnThePhoto() throws IOException {
        open(true);
        assertEquals(PHOTO, center(tap(R.id.source_image)));
    }

    @Test
    public void eachFilterStartsFromTheOriginalPhoto() throws IOException {
        open(true);
        // The expected values below are derived from PHOTO alone, so they pass only if each filter
        // starts from the original and not from the previous result.
        int gray = center(tap(R.id.grayScale));
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        int sepia = center(tap(R.id.sepia));
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
        assertEquals(Color.rgb(150, 200, 255), center(tap(R.id.brighten)));
        // Darkening gives 100-50, 150-50 and 220-50.
        assertEquals(Color.rgb(50, 100, 170), center(tap(R.id.darken)));
        assertEquals(Color.rgb(100, 200, 220), center(tap(R.id.greener)));
        assertEquals(Color.rgb(100, 150, 255), center(tap(R.id.bluer)));
        int[] pixels = new int[600];
        tap(R.id.noise).getPixels(pixels, 0, 30, 0, 0, 30, 20);
        // Noise writes at most 60 of the 600 pixels, so requiring over 20 changed pixels tolerates
        // repeated positions and random colours that happen to equal PHOTO.
        assertTrue(Arrays.stream(pixels).filter(pixel -> pixel != PHOTO).count() > 20);
        assertEquals(PHOTO, center(tap(R.id.normal)));
    }

    @Test
    public void unreadablePhotoFiltersTheLauncherIcon() throws IOException {
        open(false);
        int gray = tap(R.id.grayScale).getPixel(5, 5);
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
        // The test checks red equals blue and is nonzero rather than exact values, since the
        // result depends on the icon's pixels.
        assertTrue(Color.red(gray) == Color.blue(gray) && Color.red(gray) > 0);
    }

    @Test
    public void doneReturnsTheSavedFilteredPhoto() throws IOException {
        open(true);
        tap(R.id.greener);
        tap(R.id.done);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int saved = center(BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getData().getPath()));
        // The tolerance of 3 covers JPEG's lossy compression of the saved file.
        assertEquals(200, Color.green(saved), 3);
        assertEquals(220, Color.blue(saved), 3);
        assertTrue(activity.isFinishing());
    }
}
