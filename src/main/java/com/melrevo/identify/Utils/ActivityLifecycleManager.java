/*
 * Tracks every activity the application creates in a list ordered by creation: onActivityCreated
 * appends and onActivityDestroyed removes. Nothing is tracked until register has been called with
 * the Application. peekActivity returns the newest living activity and finishAllActivity finishes
 * all of them. The list's methods are synchronized on the instance, so calls from other threads
 * see a consistent list.
 */
package com.melrevo.identify.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：记录已创建的Activity，栈顶为最近创建的
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    // 可能在IO线程调用，栈为空时返回null
    public synchronized Activity peekActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAllActivity() {
        // Iterates over a copy so that changes to the list cannot break the loop; finish only
        // requests destruction, so the list is cleared here as well.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
