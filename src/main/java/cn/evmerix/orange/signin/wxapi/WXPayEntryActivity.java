/*
 * Receives WeChat SDK results routed to this activity, from both the launch intent and later
 * intents. A payment response becomes a success or failure event posted on the default EventBus.
 * The activity then closes.
 */
package cn.evmerix.orange.signin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evmerix.pay.event.PayFailEvent;
import cn.evmerix.pay.event.PaySuccessEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses the API object created here, so onCreate must run first.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses produce events; any other response type just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(WXEntryActivity.class.getSimpleName(), "onPayFinish, errCode = " + resp.errCode);
            // 支付成功
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new PaySuccessEvent());
            }
            // 支付取消
            else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new PayFailEvent("用户取消"));
            }
            // 支付失败
            else {
                // Any error code other than success or user cancel becomes a PayFailEvent with no
                // message.
                EventBus.getDefault().post(new PayFailEvent());
            }

        }
        // Finishes once any response arrives, whether or not an event was posted.
        finish();
    }
}
