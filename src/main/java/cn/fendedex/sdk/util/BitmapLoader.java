/*
 * Loads an image from the app's assets as a drawable, returning null on any failure.
 */
package cn.fendedex.sdk.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public final class BitmapLoader {

    public static BitmapDrawable loadBitmapFromAssets(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // The constructor decodes the stream at once, so the stream can be closed in finally
            // after it returns.
            return new BitmapDrawable(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ZipUtils.closeQuietly(inputStream);
        }
        return null;
    }

}
