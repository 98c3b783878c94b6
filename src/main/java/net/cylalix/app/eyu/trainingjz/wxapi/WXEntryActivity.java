/*
 * Receives WeChat SDK callbacks: each incoming intent goes to the application's shared IWXAPI with
 * this activity as handler, and onResp posts a successful login code over EventBus tagged
 * "wxLogin_code" before finishing.
 */
package net.cylalix.app.eyu.trainingjz.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.cylalix.app.EyuApplication;
import net.cylalix.app.ui.BaseActivity;
import net.cylalix.app.utils.EventMsg;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    IWXAPI mWXApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXApi = EyuApplication.I.getWXApi();
        mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() matching the intent just handled when the activity is reused.
        setIntent(intent);
        mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types and non-OK error codes post nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH &&
                resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //微信登录回调
            String code = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(new EventMsg(code, "wxLogin_code"));
        }

        // Finishes on every response, so the screen closes whether login succeeded or not.
        finish();
    }
}
