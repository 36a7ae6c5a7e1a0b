package com.calralix.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calralix.jni.JNICommonNotify;

/**
 * 游戏主界面的占位视图(引擎在NativeActivity的窗口上绘制)，尺寸变化时通知引擎
 */
public class MainView extends View {

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		JNICommonNotify.notifySizeChanged(getLeft(), getTop(), w, h);
	}
}
