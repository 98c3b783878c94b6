/*
 * Builds app-wide state at process start: it creates the WeChat API, registers it once with
 * WX_APP_ID and starts analytics. getWXApi returns that same API.
 */
package net.cylalix.app;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.cylalix.app.utils.AnalyticsManager;

public class EyuApplication extends Application {
    public static EyuApplication I;

    static final String WX_APP_ID = "WX_APP_ID";

    private IWXAPI mWXApi;

    @Override
    public void onCreate() {
        super.onCreate();
        I = this;
        mWXApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWXApi.registerApp(WX_APP_ID);
        AnalyticsManager.init(this);
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }
}
