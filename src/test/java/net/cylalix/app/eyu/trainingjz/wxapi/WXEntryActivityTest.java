/*
 * Tests the WeChat login callback screen under Robolectric. The helper answer plays WeChat's part.
 * It packs a SendAuth response into a bundle, sends it through the SDK's MMessageActV2 channel to
 * this app's package, and returns the intent that the send started. Each test starts
 * WXEntryActivity with that intent. It then checks what reached the default EventBus, on which the
 * test itself is subscribed between @Before and @After.
 */
package net.cylalix.app.eyu.trainingjz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.cylalix.app.utils.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Collects each EventMsg posted during one test; JUnit builds a new test instance per method,
     * so every test starts with an empty list.
     */
    private final List<EventMsg> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMsg msg) {
        posted.add(msg);
    }

    @Before
    public void register() {
        // Registering is what lets onEvent receive posts. Unregistering in @After keeps the shared
        // default bus from delivering to instances from earlier tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Does the WeChat app's part: sends a login answer the way WeChat does, gives the intent it starts. */
    private static Intent answer(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin";
        MMessageActV2.send(app, args);
        // send starts an activity rather than returning an intent, so the intent is taken from the
        // shadow's record of started activities.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void okAnswerPostsTheCodeAndFinishes() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                answer(BaseResp.ErrCode.ERR_OK, "code1")).create().get();
        assertEquals(1, posted.size());
        assertEquals("code1", posted.get(0).msg);
        assertEquals("wxLogin_code", posted.get(0).type);
        // Both the ok and the cancelled answer must leave the screen finishing rather than open.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledAnswerPostsNothingAndFinishes() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).create().get();
        assertTrue(posted.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondAnswerReachesTheRunningActivity() {
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
                answer(BaseResp.ErrCode.ERR_OK, "first")).create();
        // newIntent hands a second answer to the already created activity. Both codes must be
        // posted, in arrival order.
        controller.newIntent(answer(BaseResp.ErrCode.ERR_OK, "second"));
        assertEquals(2, posted.size());
        assertEquals("second", posted.get(1).msg);
    }
}
