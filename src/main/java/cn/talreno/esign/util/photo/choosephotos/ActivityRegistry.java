/*
 * Keeps a process-wide static map from string id to Activity so one screen can reach another by
 * id; an entry stays until removeActivity drops it.
 */
package cn.talreno.esign.util.photo.choosephotos;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {
    private static Map<String, Activity> activities = new HashMap();

    public static Activity getActivity(String id) {
        return activities.get(id);
    }

    public static void putActivity(Activity activity, String id) {
        activities.put(id, activity);
    }

    public static void removeActivity(String id) {
        activities.remove(id);
    }
}
