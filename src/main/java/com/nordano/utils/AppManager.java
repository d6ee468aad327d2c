/*
 * Keeps one stack of open activities for the whole process, so the app can be closed in one step.
 * Activities are pushed with addActivity and removed with finishActivity once they are destroyed.
 * finishAllActivity finishes every activity still on the stack and then empties it.
 */
package com.nordano.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类，用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * The field is static, so every caller shares this stack whatever instance they hold; it is
     * empty until the first addActivity.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity(堆栈中最后一个压入的)
     */
    public Activity currentActivity() {
        // Vector.lastElement throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 从堆栈移除指定的Activity(在其onDestroy中调用，活动已在结束)
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
