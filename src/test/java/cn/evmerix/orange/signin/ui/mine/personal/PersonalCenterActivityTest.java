/*
 * Checks PersonalCenterActivity, built directly, with the card assertions MineFragmentTest uses
 * for the Mine tab, across the logged-out, logged-in and logged-out-again states. assertOpens
 * clicks an entry on the screen held in center and compares the class of the next started
 * activity. Login and logout are signalled by posting EventBus events, with UserSession changed
 * first so the screen finds the new state when it reacts.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.os.Looper;
import android.view.View;

import cn.evmerix.TestBackend;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.event.LogOutSuccessEvent;
import cn.evmerix.orange.signin.event.LoginSuccessEvent;
import cn.evmerix.orange.signin.ui.user.LoginActivity;
import cn.evmerix.orange.signin.ui.user.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.evmerix.orange.signin.ui.mine.MineFragmentTest.assertCard;
import static cn.evmerix.orange.signin.ui.mine.MineFragmentTest.assertLoggedOutCard;
import static cn.evmerix.orange.signin.ui.mine.MineFragmentTest.statistics;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    /**
     * Set in the test before assertOpens is used.
     */
    private PersonalCenterActivity center;

    private void assertOpens(Class<?> screen, int id) {
        center.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /** Nothing in the app starts this twin of the Mine tab: started directly, it shows the same card and entries. */
    @Test
    public void showsTheCardAndEntriesAndFollowsLoginAndLogout() throws Exception {
        TestBackend.start();
        UserSession.clear();
        center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The decor view is the root of the screen's whole layout, so the shared card assertions
        // find their views by id in it just as they do in the Mine tab's view.
        View card = center.getWindow().getDecorView();

        assertLoggedOutCard(card);
        assertOpens(LoginActivity.class, R.id.tvLoginBtn);
        assertOpens(RegisterActivity.class, R.id.tvRegisterBtn);
        assertOpens(LoginActivity.class, R.id.rlMyWallet);
        assertOpens(LoginActivity.class, R.id.rlMyChallenge);
        assertOpens(CommonProblemsActivity.class, R.id.rlProblems);
        assertOpens(SettingActivity.class, R.id.rlSetting);

        TestBackend.login(TestBackend.SEEDED_MOBILE, TestBackend.SEEDED_PASSWORD);
        // After the backend login, LoginSuccessEvent is posted, and the card must then show the
        // backend's statistics and lead to the logged-in screens.
        EventBus.getDefault().post(new LoginSuccessEvent());
        assertCard(card, statistics());
        assertOpens(MyWalletActivity.class, R.id.rlMyWallet);
        assertOpens(PersonalDataActivity.class, R.id.cvAvatar);
        assertOpens(PersonalDataActivity.class, R.id.tvName);

        // The session is cleared before LogOutSuccessEvent is posted, so the card finds no user
        // when it reacts and goes back to its logged-out form.
        UserSession.clear();
        EventBus.getDefault().post(new LogOutSuccessEvent());
        assertLoggedOutCard(card);
    }
}
