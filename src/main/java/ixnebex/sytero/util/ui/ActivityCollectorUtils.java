package ixnebex.sytero.util.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of open activities: AbsActivity adds each one when it is created, UtilActivity removes
 * it when it is destroyed, and finishAll closes every one still open (logout, exit).
 */
public class ActivityCollectorUtils {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
