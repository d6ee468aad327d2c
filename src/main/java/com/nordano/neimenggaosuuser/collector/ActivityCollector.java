/*
 * Keeps a static set of live activities so that finishAll can close all of them at once.
 * Activities must add themselves and remove themselves, since finishAll does not remove them from
 * the set.
 */
package com.nordano.neimenggaosuuser.collector;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 活动管理器，用于一次关闭所有活动
 */
public class ActivityCollector {

    /**
     * LinkedHashSet ignores duplicates and keeps insertion order, so finishAll closes activities
     * oldest first. Entries stay until removeActivity is called.
     */
    private static Set<Activity> activities = new LinkedHashSet<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped, so finish is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
