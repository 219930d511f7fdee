package com.teltarex.www.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities; an activity is dropped when it is destroyed.
 */
public class IActivityManager {

    private static final IActivityManager INSTANCE = new IActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private IActivityManager() {
    }

    public static IActivityManager getInstance() {
        return INSTANCE;
    }

    public void delActivity(Activity activity) {
        activities.remove(activity);
    }
}
