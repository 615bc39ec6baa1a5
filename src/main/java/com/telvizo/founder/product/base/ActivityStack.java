package com.telvizo.founder.product.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first. Every BaseActivity adds itself when created and removes
 * itself when destroyed, so a screen can close another by its class name or close them all.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity whose class has this simple name. */
    public void finishActivity(String simpleName) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    /** Finishes every open activity, which ends the app's screens. */
    public void exitApp() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
