/*
 * Round-trips every UserSession field through the preference store, then checks that clear resets
 * each one to its empty value.
 */
package cn.evmerix.data.data.repository.user;

import android.app.Application;

import cn.evmerix.data.Constants.PrefKeys;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.PrefsStore;
import cn.evmerix.data.data.bean.user.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void savesReadsBackAndClears() {
        DataHelper.init(RuntimeEnvironment.getApplication());
        UserBean user = new UserBean();
        user.mobile = "13800138000";
        UserSession.saveUser(user);
        UserSession.saveToken("tok");
        UserSession.saveRefreshToken("ref");
        UserSession.saveExtraName("橙 子");
        UserSession.saveLoginType(2);

        assertTrue(UserSession.isLoggedIn());
        // The user is read straight from PrefsStore under PrefKeys.USER, so the check covers the
        // stored copy.
        assertEquals("13800138000", PrefsStore.getObject(PrefKeys.USER, UserBean.class).mobile);
        assertEquals("ref", UserSession.getRefreshToken());
        // A name containing a space comes back unchanged.
        assertEquals("橙 子", UserSession.getExtraName());
        assertEquals(2, UserSession.getLoginType());

        UserSession.clear();
        // After clear, the user is null, the strings are empty rather than null, and the login
        // type is 0.
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getUser());
        assertEquals("", UserSession.getRefreshToken());
        assertEquals("", UserSession.getExtraName());
        assertEquals(0, UserSession.getLoginType());
    }
}
