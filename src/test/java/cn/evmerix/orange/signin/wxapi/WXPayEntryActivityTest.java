/*
 * Checks the WeChat callback screens. Each pay answer must post exactly one EventBus event and
 * close the pay entry screen, and a share answer must close the share entry screen. weChatAnswers
 * delivers a response to an entry screen through the OpenSDK's MMessageActV2 channel. payAnswer
 * keeps this test subscribed only while one answer is handled.
 */
package cn.evmerix.orange.signin.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.evmerix.pay.event.PayFailEvent;
import cn.evmerix.pay.event.PaySuccessEvent;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Collects events delivered to the two on() handlers and is cleared at the start of each
     * payAnswer.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus picks the handler by the event's type, so success and failure events both land in
     * the same list.
     */
    @Subscribe
    public void on(PaySuccessEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void on(PayFailEvent event) {
        posted.add(event);
    }

    /**
     * WeChat's answer to the app, sent through the OpenSDK's own message channel to the entry
     * screen, which then runs on that intent; it is returned finished or not.
     */
    public static <A extends Activity> A weChatAnswers(Class<A> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // MMessageActV2.send starts an activity, which Robolectric records instead of launching.
        // The intent is taken back here, and the entry screen is built and set up with it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    private Object payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        posted.clear();
        EventBus.getDefault().register(this);
        try {
            assertTrue(weChatAnswers(WXPayEntryActivity.class, resp).isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one event per answer, so a screen that posts nothing or posts twice fails here.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void payAnswersPostTheirEventAndClose() {
        assertTrue(payAnswer(BaseResp.ErrCode.ERR_OK) instanceof PaySuccessEvent);
        assertEquals("用户取消", ((PayFailEvent) payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).message);
        // A failure other than a user cancel carries a null message.
        assertNull(((PayFailEvent) payAnswer(BaseResp.ErrCode.ERR_COMM)).message);
    }

    @Test
    public void weChatAnswersReachTheShareCallbackScreen() {
        assertTrue(weChatAnswers(WXEntryActivity.class, new SendMessageToWX.Resp()).isFinishing());
    }
}
