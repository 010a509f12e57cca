/*
 * Keeps one static list of open activities so they can all be finished together. Activities add
 * themselves when created, and killAllActivity finishes each one and then empties the list.
 */
package com.soltelix.jhzhsq.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MyActivityManager {
    private static MyActivityManager instance;
    /**
     * Static and shared by every caller. Entries stay in the list until killAllActivity clears
     * them.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static MyActivityManager getInstance() {
        // Lazily created on first use, with no synchronization.
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each instance in the list at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭所有界面
     */
    public static void killAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop, so the list is not modified while it is being iterated.
        activities.clear();
    }
}
