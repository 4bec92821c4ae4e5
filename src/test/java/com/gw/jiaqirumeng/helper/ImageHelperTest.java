package com.gw.jiaqirumeng.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.gw.jiaqirumeng.AppCase;
import com.gw.jiaqirumeng.R;
import com.gw.jiaqirumeng.constants.GlideCatchConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics makes bitmaps hold real pixels, so getPixel returns the colours actually drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHelperTest extends AppCase {

    /** Glide and its disk cache are built once per JVM; each test's app has new folders. */
    @Before
    public void newGlide() throws Exception {
        // Each row lists a class, a field name and the object that owns the field. A null owner
        // means a static field, while the third row clears an instance field on the current
        // RequestManagerRetriever.
        Object[][] singles = {{Glide.class, "glide", null}, {DiskLruCacheWrapper.class, "wrapper", null},
                {RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get()}};
        for (Object[] single : singles) {
            Field field = ((Class<?>) single[0]).getDeclaredField((String) single[1]);
            field.setAccessible(true);
            // With these set to null, the next load rebuilds Glide and its disk cache against the
            // current test's app and folders.
            field.set(single[2], null);
        }
    }

    /** Glide waits for a size: the view's own, once laid out, or its layout params'. */
    private static ImageView imageView() {
        ImageView view = new ImageView(app());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        return view;
    }

    private static Bitmap shown(ImageView view) throws InterruptedException {
        // await needs a non-null value to stop, so "" only signals that Glide has replaced the
        // placeholder with its own bitmap drawable.
        await(() -> view.getDrawable() instanceof GlideBitmapDrawable ? "" : null);
        return ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsUrlWithPlaceholderAndResource() throws Exception {
        ImageView view = imageView();
        ImageHelper.load(view, "http://s.example/none.png");
        Bitmap placeholder = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The placeholder is checked straight after load without idling, so it must be set
        // synchronously. The centre pixel is sampled so that any border in the drawable does not
        // matter.
        assertEquals(Color.rgb(204, 204, 204), placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2));

        ImageView logo = imageView();
        ImageHelper.load(logo, R.mipmap.ic_logo);
        Bitmap shown = shown(logo);
        // The logo must arrive through Glide, as shown() waits for, and its centre pixel must keep
        // the resource's colour.
        assertEquals(Color.rgb(233, 84, 107), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void blurredPictureIsShrunkBlurredAndCachedOnDisk() throws Exception {
        // The left half is black and the right half white, with the boundary between x 49 and 50.
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, x < 50 ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(app().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = imageView();
        ImageHelper.loadBlurImage(view, file.getPath());

        Bitmap blurred = shown(view);
        // 100 px in and 20 px out means the picture is expected shrunk to a fifth, which moves the
        // boundary to x 10. Pixel 5 lies well inside the black side.
        assertEquals(20, blurred.getWidth());
        assertEquals(Color.BLACK, blurred.getPixel(5, 10));
        int edge = Color.red(blurred.getPixel(9, 10));
        // A red channel strictly between 0 and 255 next to the boundary shows that the colours
        // were blended, without fixing a blur radius.
        assertTrue("edge " + edge, edge > 0 && edge < 255);
        File diskCache = new File(app().getCacheDir(), GlideCatchConfig.GLIDE_CARCH_DIR);
        // Polled rather than checked once, because the disk write may finish after the image is
        // shown.
        await(() -> diskCache.isDirectory() ? "" : null);
    }
}
