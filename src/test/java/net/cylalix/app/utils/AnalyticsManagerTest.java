/*
 * Checks that app start has set up the shared SensorsDataAPI instance for this edition. The server
 * URL must match, the "project" super property must be set, and SDK logging must be off.
 */
package net.cylalix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sensorsdata.analytics.android.sdk.SALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    @Test
    public void appStartStartsAnalyticsForThisEdition() throws Exception {
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
        assertEquals("https://data-collect.example/v1/data_collect/SA_PROJECT_KEY_JIAZHANG", sa.getServerUrl());
        JSONObject properties = sa.getSuperProperties();
        // Polls at most 50 times 100 ms, about five seconds, and stops at the first read that has
        // the key. If the key never appears, getString throws and the test fails.
        for (int i = 0; i < 50 && !properties.has("project"); i++) { // the SDK registers them on its own thread
            Thread.sleep(100);
            properties = sa.getSuperProperties();
        }
        assertEquals("xwpx", properties.getString("project"));
        assertFalse(SALog.isLogEnabled());
    }
}
