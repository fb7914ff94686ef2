/*
 * Drives the four Retrofit callbacks directly with hand-built Responses and failures, and checks
 * that every outcome ends in exactly one success or one error, plus exactly one completion. The
 * callback and the Recorder it reports into share an index, as do the types in replyToAll: 0
 * BeanCallback, 1 BeanListCallback, 2 JsonBeanCallback, 3 JsonListCallback. A 200 reply is parsed
 * by Gson into the envelope type that callback expects, and any other status is handed over as a
 * raw error body. The test registers on EventBus in setUp and unregisters in tearDown, so it
 * counts only the LogoutEvents its own replies cause.
 */
package cn.evmerix.data.http;

import android.app.Application;

import cn.evmerix.Recorder;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.event.LogoutEvent;
import cn.evmerix.data.http.adapter.JsonBeanCallback;
import cn.evmerix.data.http.adapter.JsonListCallback;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.data.http.callback.BeanCallback;
import cn.evmerix.data.http.callback.BeanListCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The four callbacks that turn Retrofit replies into the data layer's callbacks: BeanCallback and
 * BeanListCallback over typed envelopes, JsonBeanCallback and JsonListCallback over raw JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbacksTest {
    /**
     * One user as JSON, used as the data of the success envelopes and pages below.
     */
    private static final String USER = "{\"id\":7,\"nickName\":\"橙子\"}";
    /**
     * Generic envelope types from TypeToken, since a class literal loses the type argument. A 200
     * body is parsed into these, as Retrofit would deliver it.
     */
    private static final Type BEAN = new TypeToken<ApiResponseBean<UserBean>>() {}.getType();
    private static final Type LIST = new TypeToken<ApiResponseListBean<UserBean>>() {}.getType();
    private static final Type JSON_BEAN = new TypeToken<ApiResponseBean<JsonObject>>() {}.getType();
    private static final Type JSON_LIST = new TypeToken<ApiResponseListBean<JsonObject>>() {}.getType();
    /**
     * Rebuilt for every test, because JUnit creates a new instance per test, so all counts start
     * at zero.
     */
    private final Recorder[] recorders = {new Recorder(), new Recorder(), new Recorder(), new Recorder()};
    private final Callback[] callbacks = {new BeanCallback(recorders[0]), new BeanListCallback(recorders[1]),
            new JsonBeanCallback(UserBean.class, recorders[2]), new JsonListCallback(UserBean.class, recorders[3])};
    /**
     * LogoutEvents received through onLogout. A 401 is expected to raise it once per callback.
     */
    private int logouts;

    @Before
    public void setUp() {
        DataHelper.init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts++;
    }

    @SuppressWarnings("unchecked")
    private void reply(int which, Type type, int status, String json) {
        if (status == 200) {
            callbacks[which].onResponse(null, Response.success(new Gson().fromJson(json, type)));
        } else {
            callbacks[which].onResponse(null, Response.error(status, ResponseBody.create(MediaType.parse("application/json"), json)));
        }
    }

    private void replyToAll(int status, String json) {
        Type[] types = {BEAN, LIST, JSON_BEAN, JSON_LIST};
        for (int i = 0; i < 4; i++) {
            reply(i, types[i], status, json);
        }
    }

    /**
     * Every recorder must show no success, one error and one completion. With info null, the
     * message is not checked, for errors whose text does not come from an envelope.
     */
    private void assertErrorOnce(String info) {
        for (Recorder recorder : recorders) {
            assertEquals(0, recorder.successes);
            assertEquals(1, recorder.errors);
            assertEquals(1, recorder.completes);
            if (info != null) {
                assertEquals(info, recorder.error.getInfo());
            }
        }
    }

    @Test
    public void successHandsOnTheData() {
        String bean = "{\"code\":0,\"data\":" + USER + "}";
        // A page envelope: data is a ListData with its list, page number and hasNext flag.
        String page = "{\"code\":0,\"data\":{\"list\":[" + USER + "],\"number\":0,\"hasNext\":false}}";
        reply(0, BEAN, 200, bean);
        reply(1, LIST, 200, page);
        reply(2, JSON_BEAN, 200, bean);
        reply(3, JSON_LIST, 200, page);
        for (Recorder recorder : recorders) {
            assertEquals(1, recorder.successes);
            assertEquals(0, recorder.errors);
            assertEquals(1, recorder.completes);
        }
        assertEquals("橙子", ((UserBean) recorders[0].bean).nickName);
        assertEquals("橙子", ((UserBean) recorders[2].bean).nickName);
        // getSize counts the single user in the page, for both the typed and the raw-JSON list
        // callbacks.
        assertEquals(1, ((ListData) recorders[1].bean).getSize());
        assertEquals(1, ((ListData) recorders[3].bean).getSize());
    }

    @Test
    public void errorEnvelopeIsAnError() {
        // An HTTP 200 whose envelope code is not 0 counts as an error, with msg as its info, and
        // does not log the user out.
        replyToAll(200, "{\"code\":1,\"msg\":\"参数不对\"}");
        assertErrorOnce("参数不对");
        assertEquals(0, logouts);
    }

    @Test
    public void unconvertibleReplyCompletesOnce() {
        // The string id "x" and an envelope without data both pass as HTTP 200 but fail when
        // converted into UserBean. Each must still give one error and one completion.
        reply(2, JSON_BEAN, 200, "{\"code\":0,\"data\":{\"id\":\"x\"}}");
        reply(3, JSON_LIST, 200, "{\"code\":0}");
        for (int i = 2; i < 4; i++) {
            assertEquals(1, recorders[i].errors);
            assertEquals(1, recorders[i].completes);
        }
    }

    @Test
    public void unreadableErrorBodyIsOneError() {
        // A 502 with an HTML body that cannot be read as an envelope still gives exactly one error
        // per callback.
        replyToAll(502, "<html>Bad Gateway</html>");
        assertErrorOnce(null);
    }

    @Test
    public void http401LogsOut() {
        // Each of the four callbacks posts its own LogoutEvent on a 401, so four arrive in total.
        replyToAll(401, "{\"code\":401,\"msg\":\"unauthorized\",\"status\":401,\"detail\":\"unauthorized\"}");
        assertErrorOnce(null);
        assertEquals(4, logouts);
    }

    @Test
    public void refusedConnectionIsOneError() {
        for (Callback callback : callbacks) {
            // The failure path: a refused connection reaches each callback's onFailure and must be
            // reported as ApiCode.ERROR_SERVER.
            callback.onFailure(null, new ConnectException("Failed to connect to /127.0.0.1:9"));
        }
        assertErrorOnce(null);
        for (Recorder recorder : recorders) {
            assertEquals(ApiCode.ERROR_SERVER, recorder.error.getCode());
        }
        // A SocketTimeoutException made without a message checks that the failure path copes with
        // a null message and still reports once.
        Recorder noMessage = new Recorder();
        new BeanCallback(noMessage).onFailure(null, new SocketTimeoutException());
        assertTrue(noMessage.errors == 1 && noMessage.completes == 1);
    }
}
