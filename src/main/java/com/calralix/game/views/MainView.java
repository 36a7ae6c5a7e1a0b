/*
 * Plain View with only the layout-inflation constructor, so it can be declared in XML; it draws
 * nothing of its own.
 */
package com.calralix.game.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 游戏主界面的占位视图(引擎在NativeActivity的窗口上绘制)
 */
public class MainView extends View {

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
