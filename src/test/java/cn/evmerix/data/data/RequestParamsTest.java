/*
 * Checks which values RequestParams' builder keeps or drops, and that the user id and token are
 * added only while a session exists.
 */
package cn.evmerix.data.data;

import android.app.Application;

import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.repository.user.UserSession;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    @Test
    public void keepsAndSkipsValuesAsCallersRelyOn() {
        // add keeps an empty value, putString drops empty and null values, putInt keeps -1, page
        // and size keep 0 and 20, and putFlag drops -1.
        Map<String, String> params = new RequestParams().builder().add("hotStatus", "").putString("nickName", "")
                .putString("type", null).putInt("userId", -1).page(0).size(20).putFlag("status", -1).build();
        assertEquals("", params.get("hotStatus"));
        assertFalse(params.containsKey("nickName"));
        assertFalse(params.containsKey("type"));
        assertEquals("-1", params.get("userId"));
        assertEquals("0", params.get("page"));
        assertEquals("20", params.get("size"));
        assertFalse(params.containsKey("status"));
    }

    @Test
    public void userAndTokenOnlyWhenLoggedIn() {
        DataHelper.init(RuntimeEnvironment.getApplication());
        UserSession.clear();
        // With the session cleared, both session calls add nothing and the map is empty.
        assertTrue(new RequestParams().builder().addUserId().addToken().build().isEmpty());
        UserBean user = new UserBean();
        user.id = 5;
        UserSession.saveUser(user);
        UserSession.saveToken("tok");
        Map<String, String> params = new RequestParams().builder().addUserId().addToken().build();
        assertEquals("5", params.get("userId"));
        assertEquals("tok", params.get("access_token"));
        // Clearing again keeps this session from reaching later tests.
        UserSession.clear();
    }
}
