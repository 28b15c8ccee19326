package com.calnelor.baselib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first. The base activities add themselves in onCreate and remove
 * themselves in onDestroy. Registered as lifecycle callbacks on the Application, an instance also
 * counts started activities, which isBackground() reads, and drops destroyed ones from the same
 * stack.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;

    private static int startedCount = 0;

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * True when no activity of the app is started, i.e. the app is not visible.
     */
    public static boolean isBackground() {
        return startedCount <= 0;
    }

    public void onActivityCreated(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    public void addActivity(Activity activity) {
        onActivityCreated(activity);
    }

    public void removeActivity(Activity activity) {
        onActivityDestroyed(activity);
    }

    /**
     * The most recently added activity, or null when none is open.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The activity at index (0 is the oldest), or null when there is none at that index.
     */
    public Activity getActivity(int index) {
        if (index < 0 || index >= activities.size()) {
            return null;
        }
        return activities.get(index);
    }

    public int getActivityCount() {
        return activities.size();
    }

    /**
     * Finishes every open activity and empties the stack.
     */
    public void exit() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

}
