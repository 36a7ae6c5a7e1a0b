/*
 * Process-wide holder for the icon, the panel and two flags. Hiding the panel brings the icon
 * back, unless the locked flag is set.
 */
package cn.fendedex.sdk.activity.floatview;

import android.view.View;

/**
 * 浮标状态管理
 */
public final class FloatState {
    public boolean initialized;
    public boolean locked;
    public FloatView floatView;
    public FloatView2 panel;

    private static FloatState instance;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static FloatState getInstance() {
        if (instance == null) {
            instance = new FloatState();
        }
        return instance;
    }

    public final void showFloat() {
        if (floatView != null) {
            floatView.show();
        }
    }

    public final void hideFloat() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public final void hidePanel() {
        // While locked is true the panel stays up. Otherwise hiding it re-shows the icon, which
        // also restarts the auto-hide timer.
        if (panel != null && !locked) {
            panel.setVisibility(View.GONE);
            showFloat();
        }
    }
}
