/*
 * Static helpers for the floating toolbar: dp-to-pixel rounding, the bar's rounded background, and
 * image loading from the assets folder.
 */
package cn.fendedex.sdk.activity.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import java.io.InputStream;

public final class ViewUtils {
    public static int dpToPx(Context context, double dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 22.5dp at density 2 gives
        // 45px.
        return (int) (dp * scale + 0.5f);
    }

    public static GradientDrawable createRoundBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        // A radius of 22.5dp is half the 45dp button height, so the ends of the bar are
        // semicircular.
        background.setCornerRadius(ViewUtils.dpToPx(context, 22.5));
        background.setStroke(ViewUtils.dpToPx(context, 1), 0xFFFF3333);
        return background;
    }

    public static void loadAsset(Context context, ImageView imageView,
                                 String assetName) {
        try {
            // Images are read from the FendedexSDK folder inside assets. A missing file or an
            // image that cannot be decoded leaves the view's drawable unchanged, and only the
            // error is printed.
            InputStream is = context.getAssets().open(
                    "FendedexSDK/" + assetName);
            Bitmap bmImg = BitmapFactory.decodeStream(is);
            if (bmImg != null) {
                imageView.setImageBitmap(bmImg);
            }
            is.close();
        } catch (Exception e) {
            System.out.println("异常信息:" + e.toString());
        }
    }
}
