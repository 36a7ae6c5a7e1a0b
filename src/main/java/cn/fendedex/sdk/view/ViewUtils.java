/*
 * Helpers shared by the SDK views: dp conversion, two simple background drawables and loading of
 * images under the assets folder FendedexSDK/. dpToPx and the asset loaders use the context held
 * by SdkHelper.
 */
package cn.fendedex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.util.BitmapLoader;

public final class ViewUtils {

	public static int dpToPx(int dp) {
		Context context = SdkHelper.getContext();
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * The first layer fills the whole area with bottomColor. The second layer, inset 1 dp from the
	 * bottom, covers it with topColor, leaving a 1 dp bottomColor line along the bottom edge.
	 */
	public static Drawable createTwoToneDrawable(int topColor, int bottomColor) {
		ShapeDrawable top = new ShapeDrawable();
		top.setShape(new RectShape());
		top.getPaint().setColor(bottomColor);

		ShapeDrawable bottom = new ShapeDrawable();
		bottom.setShape(new RectShape());
		bottom.getPaint().setColor(topColor);

		Drawable[] layers = new Drawable[] { top, bottom };
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(1, 0, 0, 0, dpToPx(1));
		return layerDrawable;
	}

	/**
	 * 载入assets目录下的图片
	 * 
	 * @param relativePath
	 *            相对于assets/FendedexSDK目录
	 */
	public static Bitmap loadAssetBitmap(String relativePath) {
		Context context = SdkHelper.getContext();
		String fullPath = "FendedexSDK/" + relativePath;
		if (fullPath != null) {
			// Returns null when the loader returns no drawable.
			BitmapDrawable bitmapDrawable = BitmapLoader.loadBitmapFromAssets(
					context, fullPath);
			if (bitmapDrawable != null)
				return bitmapDrawable.getBitmap();
		}
		return null;
	}

	public static Drawable loadAssetDrawable(String relativePath) {
		// Uses the same path prefix as loadAssetBitmap, but returns the loader's drawable as it
		// is.
		String fullPath = "FendedexSDK/" + relativePath;
		return BitmapLoader.loadBitmapFromAssets(SdkHelper.getContext(),
				fullPath);
	}

	public static Drawable createBorderDrawable(int fillColor, int borderColor) {
		// Both gradient stops are the same colour, giving a solid fill. Radius 8 and stroke 1 are
		// raw pixels, not dp.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, new int[] { fillColor,
						fillColor });
		drawable.setCornerRadius(8);
		drawable.setStroke(1, borderColor);
		return drawable;
	}
}
