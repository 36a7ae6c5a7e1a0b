/*
 * Activity screen: inflates its layout, loads one page into the WebView and finishes when the
 * button is tapped; nothing is returned to the caller.
 */
package com.calralix.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calralix.game.zszt.yijie.R;

/**
 * 公告页：在WebView中显示"url"指向的页面，点确定关闭
 */
public class GonggaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggao);

		WebView web = (WebView) findViewById(R.id.gonggao_web);
		// Expects the launching intent to carry extras with a "url" string; without any extras
		// getExtras() returns null and this line throws.
		web.loadUrl(getIntent().getExtras().getString("url"));

		findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
