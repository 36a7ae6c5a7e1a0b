package cn.fendedex.sdk.core;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the SDK's activities
 */
public final class ActivityStack {

    /**
     * Activity stack
     */
    private static Stack<Activity> activities = new Stack<Activity>();

    /**
     * push
     *
     * @param activity activity
     */
    public static void push(Activity activity) {
        activities.push(activity);
    }

    /**
     * isEmpty
     *
     * @return boolean
     */
    public static boolean isEmpty() {
        return activities.empty();
    }

    /**
     * peek
     *
     * @return Activity
     */
    public static Activity peek() {
        return activities.peek();
    }

    /**
     * pop, only when the given activity is on top
     *
     * @param activity Activity
     */
    public static void pop(Activity activity) {
        if (!activities.empty() && activity == activities.peek()) {
            activities.pop();
        }
    }
}
