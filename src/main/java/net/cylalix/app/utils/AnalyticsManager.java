/*
 * Sets up Sensors Analytics: init picks a collection URL by app variant, turns on SDK logging only
 * in debuggable builds, starts the SDK and registers a "project" super property that goes with
 * every event. getInstance lazily creates a singleton, but init and the debug check are static and
 * do not use it.
 */
package net.cylalix.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalyticsManager {
    private static volatile AnalyticsManager manager;

    private static final String SA_SERVER_URL = "https://data-collect.example/v1/data_collect/";
    static final String SA_PROJECT = "xwpx";


    public static AnalyticsManager getInstance() {
        if (manager == null) {
            // Double-checked locking; the volatile field stops another thread from seeing a partly
            // built instance.
            synchronized (AnalyticsManager.class) {
                if (manager == null) {
                    manager = new AnalyticsManager();
                }
            }
        }
        return manager;
    }

    public static void init(Context context) {
        String url = SA_SERVER_URL;
        // Checks run in the order isJiazhang, isJigou, isGuanli, so the first true one picks the
        // suffix; if none is true, the isJiazhang suffix is used.
        if (AppUtil.isJiazhang()) {
            url += "SA_PROJECT_KEY_JIAZHANG";
        } else {
            if (AppUtil.isJigou()) {
                url += "SA_PROJECT_KEY_JIGOU";
            } else if (AppUtil.isGuanli()) {
                url += "SA_PROJECT_KEY_GUANLI";
            } else {
                url += "SA_PROJECT_KEY_JIAZHANG";
            }

        }
        SAConfigOptions saConfigOptions = new SAConfigOptions(url);
        saConfigOptions.enableLog(isDebugMode(context));
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("project", SA_PROJECT);
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isDebugMode(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A set FLAG_DEBUGGABLE bit means debuggable; any exception yields false, so logging
            // stays off.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
