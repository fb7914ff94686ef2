/*
 * Forwards WeChat callback responses to the social SDK's handler and prints the response error
 * code before and after that handler runs.
 */
package cn.evmerix.orange.signin.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("resp-->" + resp.errCode);
        super.onResp(resp);
        System.out.println("resp-->" + resp.errCode);
    }
}
