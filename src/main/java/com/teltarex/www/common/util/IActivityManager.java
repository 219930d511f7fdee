package com.teltarex.www.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that registered themselves, so they can be dropped when destroyed.
 */
public class IActivityManager {

    private static final IActivityManager INSTANCE = new IActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private IActivityManager() {
    }

    public static IActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void delActivity(Activity activity) {
        activities.remove(activity);
    }
}
