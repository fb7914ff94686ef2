/*
 * Logs in as the seeded user, points the stored session user's avatar at a path with no file
 * behind it, then opens the personal data screen from the Mine tab's avatar. It checks that the
 * avatar, name and mobile shown all come from the session user. Since no image can load from that
 * path, the avatar is checked through the view's tag.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineTab.open;
import static cn.evmerix.orange.signin.ui.mine.MineTab.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    /**
     * Mine tab -> the avatar: the session user's avatar, name and mobile.
     */
    @Test
    public void showsTheSessionUser() throws Exception {
        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        UserBean user = UserSession.getUser();
        user.avatarFull = "/no/such/avatar.png";
        UserSession.saveUser(user);

        PersonalDataActivity data = open(open(), R.id.cvAvatar, PersonalDataActivity.class);
        assertEquals(user.avatarFull, data.findViewById(R.id.cvAvatar).getTag());
        assertEquals(user.getDisplayName(), text(data, R.id.editName));
        assertEquals(TestBackend.SEEDED_MOBILE, text(data, R.id.tvMobile));
    }
}
