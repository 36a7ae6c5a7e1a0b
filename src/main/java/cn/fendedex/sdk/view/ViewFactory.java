/*
 * Builds the pieces of a payment screen in code: a product-info block read from
 * GameState.payOrder, section headers, white cards, a three-column grid of amount radio buttons,
 * an amber action button and a header for switching payment type. The builders share dpToPx and
 * the colour constants, and draw their backgrounds through ViewUtils. fitListViewHeight sets a
 * ListView's height to the sum of its measured items and dividers.
 */
package cn.fendedex.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;

public final class ViewFactory {

	/**
	 * Shared colours: lightGray and white fill headers and cards, borderGray is their 1 dp bottom
	 * line, and accentRed marks amounts and header bars.
	 */
	public static final int lightGray = Color.rgb(245, 245, 245);
	public static final int white = Color.rgb(255, 255, 255);
	public static final int black = Color.rgb(0, 0, 0);
	public static final int darkGray = Color.rgb(57, 57, 57);
	public static final int borderGray = Color.rgb(221, 221, 221);
	public static final int accentRed = Color.rgb(255, 57, 57);

	/**
	 * Uses the SDK's stored context, not a passed one, and rounds to nearest: 5 dp at density 1.5
	 * is (int)(8.0) = 8 px.
	 */
	public static int dpToPx(int dp) {
		final float scale = SdkHelper.getContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 创建游戏充值 的商品信息对应的View
	 */
	public static View buildProductInfo(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(Color.rgb(245, 245, 245));
		// Section title first, then a card with the product name, then an amount card only when
		// the amount is positive.
		layout.addView(buildSectionHeader(context, "商品信息"));

		LinearLayout itemLayout = createCard(context);
		TextView label = new TextView(context);
		// Reads the global order, so GameState.payOrder must be set before this is called.
		label.setText("商品名称：" + GameState.payOrder.getPayInfo());
		label.setTextColor(black);
		label.setTextSize(14);
		itemLayout.addView(label);

		layout.addView(itemLayout);

		if (GameState.payOrder.getAmount() > 0) {
			itemLayout = createCard(context);
			label = new TextView(context);
			label.setText("金额：");
			label.setTextColor(black);
			label.setTextSize(14);
			itemLayout.addView(label);

			label = new TextView(context);
			label.setText(GameState.payOrder.getAmount() + "元");
			label.setTextColor(accentRed);
			label.setTextSize(14);
			itemLayout.addView(label);

			layout.addView(itemLayout);
		}
		return layout;
	}

	public static View buildSectionHeader(Context context, String text) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Light gray fill with a 1 dp border-gray line at the bottom.
		layout.setBackgroundDrawable(ViewUtils.createTwoToneDrawable(lightGray,
				borderGray));
		layout.setPadding(0, dpToPx(8), 0, dpToPx(8));

		TextView label = new TextView(context);
		LinearLayout.LayoutParams sectionLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(20));

		label.setLayoutParams(sectionLp);
		label.setTextColor(black);

		int bottomColor = lightGray;
		int topColor = accentRed;
		ShapeDrawable top = new ShapeDrawable();
		top.setShape(new RectShape());
		top.getPaint().setColor(topColor);

		ShapeDrawable bottom = new ShapeDrawable();
		bottom.setShape(new RectShape());
		bottom.getPaint().setColor(bottomColor);

		// The gray layer sits inset 3 dp from the left over the red one, leaving a 3 dp red bar at
		// the label's left edge.
		Drawable[] layers = new Drawable[] { top, bottom };
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(1, dpToPx(3), 0, 0, 0);

		label.setBackgroundDrawable(layerDrawable);
		// Text starts 14 dp in, clear of the bar.
		label.setPadding(ViewUtils.dpToPx(14), 0, 0, 0);
		label.setText(text);
		layout.addView(label);
		return layout;
	}

	private static LinearLayout createCard(Context context) {
		LinearLayout itemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayout.setLayoutParams(lp);
		// White fill with a 1 dp border-gray bottom line, so stacked cards look separated.
		itemLayout.setBackgroundDrawable(ViewUtils.createTwoToneDrawable(white,
				borderGray));
		itemLayout.setPadding(dpToPx(16), dpToPx(10), dpToPx(16),
				dpToPx(11));
		return itemLayout;
	}

	/**
	 * 创建单选按钮列表布局
	 */
	public static View buildRadioGroup(Context context, int[] radioTable,
			View.OnClickListener clickListener) {
		RadioGroupTableLayout table = new RadioGroupTableLayout(context,
				clickListener);
		table.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));

		table.setStretchAllColumns(true);

		// Rows hold three buttons and the count rounds up: 7 amounts give 7 / 3 + 1 = 3 rows,
		// while 6 give 3, reduced to 2 below.
		int columnCount = 3;
		int rowCount = radioTable.length / columnCount + 1;
		// The rowCount > 1 test keeps one row for an empty array, which then holds three invisible
		// buttons.
		if (rowCount > 1 && radioTable.length % columnCount == 0)
			--rowCount;

		for (int r = 0; r < rowCount; r++) {
			TableRow row = new TableRow(context);

			for (int c = 0; c < columnCount; c++) {
				RadioButton radio = new RadioButton(context);
				TableRow.LayoutParams radioLp = new TableRow.LayoutParams(
						0, dpToPx(28));
				// Zero width with weight 1 makes the three cells share the row equally.
				radioLp.weight = 1;
				radioLp.setMargins(dpToPx(5), dpToPx(5), dpToPx(5),
						dpToPx(5));

				radio.setLayoutParams(radioLp);
				radio.setGravity(Gravity.CENTER);

				radio.setTextColor(darkGray);

				int offWhite = Color.rgb(250, 250, 250);

				int grayBorder = Color.rgb(153, 153, 153);
				int peach = Color.rgb(254, 224, 211);

				int accent = Color.rgb(251, 97, 76);

				Drawable normal = ViewUtils.createBorderDrawable(offWhite,
						grayBorder);
				Drawable pressed = ViewUtils
						.createBorderDrawable(peach, accent);
				// Disabled buttons show the gray-bordered fill and checked ones the peach fill
				// with a red border; entries are matched in order.
				StateListDrawable selected = new StateListDrawable();
				selected.addState(
						new int[] { -android.R.attr.state_enabled },
						normal);

				selected.addState(new int[] { android.R.attr.state_checked },
						pressed);
				radio.setBackgroundDrawable(selected);

				// An empty state list replaces the radio circle, so only the background shows the
				// choice.
				StateListDrawable selectedChecked = new StateListDrawable();
				radio.setButtonDrawable(selectedChecked);

				int index = r * columnCount + c;
				if (index < radioTable.length) {
					// The id is the amount itself, so getCheckedRadioButtonId on the table returns
					// the chosen amount; equal amounts share an id.
					radio.setId(radioTable[index]);

					radio.setText(radioTable[index] + "元");
				} else {
					// Unused cells stay INVISIBLE rather than GONE, so the last row keeps three
					// equal columns.
					radio.setVisibility(View.INVISIBLE);
				}

				row.addView(radio);
			}
			table.addView(row);
		}
		return table;
	}

	/**
	 * 根据各子项高度设置ListView的高度
	 */
	public static void fitListViewHeight(ListView listView) {
		// Does nothing without an adapter, so call it after the adapter is set.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int p = View.MeasureSpec.makeMeasureSpec(
					listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
			int totalHeight = 0;
			View view = null;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// The previous item view is passed back as the convert view, so the adapter can
				// reuse one view for measuring.
				view = listAdapter.getView(i, view, listView);
				if (i == 0) {
					view.setLayoutParams(new ViewGroup.LayoutParams(p,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				view.measure(p, View.MeasureSpec.UNSPECIFIED);
				totalHeight += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView
					.getLayoutParams();
			// Adds one divider between each pair of items: three 40 px items with 1 px dividers
			// give 120 + 2 = 122 px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 创建按钮
	 */
	public static Button createButton(Context context, String text) {
		Button button = new Button(context);
		LinearLayout.LayoutParams actionButtonLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Full width with 10 dp above and below. Fill and border are the same amber, so no border
		// line shows.
		actionButtonLp.setMargins(0, dpToPx(10), 0, dpToPx(10));
		button.setLayoutParams(actionButtonLp);
		button.setText(text);
		button.setTextColor(white);
		button.setTextSize(14);

		button.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		button.setGravity(Gravity.CENTER);

		int backColor = Color.rgb(255, 192, 0);
		Drawable normal = ViewUtils
				.createBorderDrawable(backColor, backColor);

		button.setBackgroundDrawable(normal);
		return button;
	}

	/**
	 * 切换支付方式头部
	 */
	public static LinearLayout buildPayTypeHeader(Context context) {
		LinearLayout payTypeHeaderLayout = new LinearLayout(context);
		LinearLayout.LayoutParams payTypeHeaderLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		payTypeHeaderLayoutLp.setMargins(0, 0, 0, dpToPx(10));

		payTypeHeaderLayout.setLayoutParams(payTypeHeaderLayoutLp);
		payTypeHeaderLayout.setPadding(0, dpToPx(5),
				0, dpToPx(5));

		ImageView arrowView = new ImageView(context);
		LinearLayout.LayoutParams arrowViewLp = new LinearLayout.LayoutParams(
				dpToPx(14), dpToPx(14));
		arrowViewLp.setMargins(0, 0, dpToPx(4), 0);
		arrowViewLp.gravity = Gravity.CENTER;
		arrowView.setLayoutParams(arrowViewLp);

		// Loads FendedexSDK/back.png from assets through ViewUtils.
		Drawable arrowDrawable = ViewUtils
				.loadAssetDrawable("back.png");
		arrowView.setImageDrawable(arrowDrawable);
		payTypeHeaderLayout.addView(arrowView);

		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText("切换支付方式");
		textView.setTextColor(Color.rgb(153, 153, 153));
		payTypeHeaderLayout.addView(textView);
		return payTypeHeaderLayout;
	}
}
