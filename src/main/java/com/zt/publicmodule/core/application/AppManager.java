/*
 * Keeps one shared list of registered activities in opening order, with the last entry on top. A
 * lazily built singleton owns the list, and every access to it holds the manager's lock. The
 * finish methods copy and unlink entries under the lock, then call finish after releasing it,
 * skipping activities that are already finishing.
 */
package com.zt.publicmodule.core.application;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理：打开的界面按打开顺序登记，最后一个为栈顶。
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** 登记一个界面 */
    public synchronized void addActivity(Activity activity) {
        // Each activity is listed at most once, so one removal clears it; null is ignored.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /** 移除登记（界面销毁或结束时） */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void popActivity(Activity activity) {
        removeActivity(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    public void onActivityFinished(Activity activity) {
        removeActivity(activity);
    }

    /** 栈顶界面，没有时为 null */
    public synchronized Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /** 结束栈顶界面 */
    public void finishCurrentActivity() {
        Activity activity;
        synchronized (this) {
            // This re-enters the lock already held here. On an empty list the top is null, and
            // removing null changes nothing.
            activity = getTopActivity();
            activityStack.remove(activity);
        }
        // The entry is already gone from the list, so a later removeActivity for this activity
        // changes nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity() {
        finishCurrentActivity();
    }

    /** 结束所有登记的界面 */
    public void finishAllActivities() {
        List<Activity> all;
        synchronized (this) {
            all = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束栈顶之下的所有界面；栈顶界面留下，用来显示随后的提示。
     */
    public void finishAll() {
        List<Activity> below;
        synchronized (this) {
            if (activityStack.isEmpty()) {
                return;
            }
            // For [A, B, C] this copies [A, B] and leaves [C]. The copy is needed because subList
            // is a view of the very list that removeAll is changing.
            below = new ArrayList<Activity>(activityStack.subList(0, activityStack.size() - 1));
            activityStack.removeAll(below);
        }
        for (Activity activity : below) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 退出应用：结束所有界面 */
    public void exitApp(Context context) {
        finishAllActivities();
    }
}
