/*
 * Robolectric tests that drive repository and API classes straight against the local backend. Each
 * asserts success beans, list contents, and the exact error message of rejected requests. Every
 * request goes through reply, which hands a fresh Recorder to the call and pumps the main looper
 * until it completes; ok and error then assert the outcome. Tests that write user data register
 * fresh users with newUser, which leaves that user logged in, so the calls act as that user.
 */
package cn.evmerix.data.data;

import cn.evmerix.Recorder;
import cn.evmerix.TestBackend;
import cn.evmerix.data.data.api.AboutUsApi;
import cn.evmerix.data.data.api.RealNameAuthApi;
import cn.evmerix.data.data.api.SearchUserApi;
import cn.evmerix.data.data.api.ShareApi;
import cn.evmerix.data.data.api.WeChatApi;
import cn.evmerix.data.data.bean.activity.ActivityResultBean;
import cn.evmerix.data.data.bean.feeback.FeedbackBean;
import cn.evmerix.data.data.bean.pay.PayConfigBean;
import cn.evmerix.data.data.bean.pay.postBean.CreateRechargePostBean;
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean;
import cn.evmerix.data.data.bean.problem.ProblemBean;
import cn.evmerix.data.data.bean.share.ShareBean;
import cn.evmerix.data.data.bean.social.SocialUserBean;
import cn.evmerix.data.data.bean.user.InvitesCodeBean;
import cn.evmerix.data.data.bean.user.SearchUserBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.UserSimpleBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.BindInvitesCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.data.challenge.ChallengeApi;
import cn.evmerix.data.data.repository.feedback.FeedbackRepository;
import cn.evmerix.data.data.repository.pay.PayRepository;
import cn.evmerix.data.data.repository.problem.ProblemRepository;
import cn.evmerix.data.data.repository.social.SocialRepository;
import cn.evmerix.data.data.repository.user.UserService;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ListData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer's calls that no screen makes, each against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryCallsTest {

    @Before
    public void setUp() throws Exception {
        // The backend must start before DataHelper.init and before anything that builds the API
        // client, so the client takes the backend's URL.
        TestBackend.start();
        DataHelper.init(RuntimeEnvironment.getApplication());
    }

    /** Makes one call and waits for its end; the reply must be a success. */
    private static Recorder ok(Consumer<Recorder> request) throws InterruptedException {
        Recorder recorder = reply(request);
        // The assert's message is the reply's error text, or empty when there was none, so a
        // failed request shows why it failed.
        assertEquals(recorder.error == null ? "" : recorder.error.getInfo(), 1, recorder.successes);
        return recorder;
    }

    /** Makes one call and waits for its end; the reply must be an error, whose message it gives. */
    private static String error(Consumer<Recorder> request) throws InterruptedException {
        Recorder recorder = reply(request);
        // The error is read without a null check, so the request must both fail and report an
        // error before completing.
        assertEquals(0, recorder.successes);
        return recorder.error.getInfo();
    }

    private static Recorder reply(Consumer<Recorder> request) throws InterruptedException {
        Recorder recorder = new Recorder();
        request.accept(recorder);
        // Completion, not success, ends the wait, which is why ok and error can both use this.
        TestBackend.await(() -> recorder.completes > 0);
        return recorder;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Recorder recorder) {
        // This is an unchecked cast. The caller picks T, and a wrong T fails only when an element
        // is used.
        return ((ListData<T>) recorder.bean).getList();
    }

    private static VerifyCodeBean code(String target) throws InterruptedException {
        // Sends a code to target with the +86 prefix and returns the send reply; later calls pass
        // that reply back along with the code.
        return (VerifyCodeBean) ok(c -> new UserService().sendVerifyCode(target, "+86", c)).bean;
    }

    @Test
    public void feedbackRepositorySubmitsFeedback() throws Exception {
        // Feedback needs a logged-in user, and the saved bean must carry that user's id.
        TestBackend.newUser("123456");
        FeedbackRepository feedback = new FeedbackRepository();
        FeedbackBean bean = (FeedbackBean) ok(c -> feedback.submitFeedback("打卡很好用", -1, "app", c)).bean;
        assertEquals("打卡很好用", bean.content);
        assertEquals(UserSession.getUser().id, bean.userId);
        assertTrue(bean.id > 0);
        // Empty content is rejected with a message instead of being saved.
        assertEquals("请填写反馈内容", error(c -> feedback.submitFeedback("", -1, "app", c)));
    }

    @Test
    public void socialRepositoryFollowsAndUnfollows() throws Exception {
        String followedMobile = TestBackend.newUser("123456");
        // Each id is read right after its newUser, because the next newUser replaces the session.
        // The second user stays logged in and acts as the follower.
        int followed = UserSession.getUser().id;
        TestBackend.newUser("123456");
        int follower = UserSession.getUser().id;
        SocialRepository social = new SocialRepository();

        ok(c -> social.followUser(followed, c));
        // A second follow of the same user is an error, not a no-op.
        assertEquals("已经关注了", error(c -> social.followUser(followed, c)));
        ok(c -> social.getFollowStatus(followed, c));
        // For the logged-in follower, getRecommendedUsers must list exactly the one followed user,
        // as targetUser.
        List<SocialUserBean> followings = list(ok(c -> social.getRecommendedUsers(0, 10, c)));
        assertEquals(1, followings.size());
        assertEquals(followed, followings.get(0).targetUser.id);
        List<SocialUserBean> ofFollower = list(ok(c -> social.getUserFollowing(follower, 0, 10, c)));
        assertEquals(followed, ofFollower.get(0).targetUserId);
        // The follower has no followers of its own, so its follower list is empty.
        assertTrue(list(ok(c -> social.getFollowers(0, 10, c))).isEmpty());
        List<SocialUserBean> followers = list(ok(c -> social.getUserFollowers(followed, 0, 10, c)));
        assertEquals(follower, followers.get(0).user.id);
        assertTrue(ok(c -> social.getSocialInfo(followed, c)).bean != null);

        // After the unfollow, the followed user's follower list is empty and a second unfollow is
        // rejected.
        ok(c -> social.unfollowUser(followed, c));
        assertTrue(list(ok(c -> social.getUserFollowers(followed, 0, 10, c))).isEmpty());
        assertEquals("还没有关注", error(c -> social.unfollowUser(followed, c)));

        ok(c -> social.followUser(followed, c));
        // Switching the session to the followed user lets that user remove the follower from its
        // own followers.
        TestBackend.login(followedMobile, "123456");
        ok(c -> social.removeFollower(follower, c));
        assertTrue(list(ok(c -> social.getFollowers(0, 10, c))).isEmpty());
        assertEquals("该用户不是你的粉丝", error(c -> social.removeFollower(follower, c)));
    }

    /** Billing is not rebuilt: every payment of an order answers that it is still unpaid. */
    @Test
    public void payRepositoryPaymentsStayUnpaid() throws Exception {
        TestBackend.newUser("123456");
        int userId = UserSession.getUser().id;
        PayRepository pay = new PayRepository();
        // Channels come back in a fixed order: Alipay, then WeChat Pay, then balance.
        List<PayConfigBean> channels = list(ok(pay::getPayConfigs));
        assertTrue(channels.get(0).isAlipay());
        assertTrue(channels.get(1).isWXpay());
        assertTrue(channels.get(2).isBalancePay());
        assertEquals(3, list(ok(c -> pay.getRechargeConfigs(0, 10, c))).size());
        // Recharge config 1 exists; config 99 does not and is rejected.
        ok(c -> pay.createRecharge(new CreateRechargePostBean(1, userId), c));
        assertEquals("充值配置不存在", error(c -> pay.createRecharge(new CreateRechargePostBean(99, userId), c)));

        ChallengeApi challenges = new ChallengeApi();
        // Creating a challenge yields the order whose number the payment bodies carry.
        String orderNo = ((ActivityResultBean) ok(c -> challenges.createChallenge(userId, 1, 10, c)).bean).getOrderNo();
        PayPostBean wx = new PayPostBean().PayWXPostBean(orderNo, userId);
        PayPostBean ali = new PayPostBean().PayAliPostBean(orderNo, userId);
        String unpaid = "订单未支付：这里没有支付渠道";
        // All four payment entry points give the same unpaid error for that order.
        assertEquals(unpaid, error(c -> pay.createWxPayment(wx, c)));
        assertEquals(unpaid, error(c -> pay.createAliPayment(ali, c)));
        assertEquals(unpaid, error(c -> pay.createWxPaymentByType("wx", wx, c)));
        assertEquals(unpaid, error(c -> pay.createAliPaymentByType("alipay", ali, c)));
        // The unpaid challenge does not appear in the user's challenge list.
        assertTrue(list(ok(c -> challenges.getChallenges(userId, null, 0, 10, c))).isEmpty());
    }

    @Test
    public void problemRepositoryListsGetsAndAnswers() throws Exception {
        ProblemRepository problems = new ProblemRepository();
        // No login is needed. The counts before and after show that a submission adds exactly one
        // problem.
        int before = list(ok(c -> problems.getCommonProblems(0, 100, c))).size();
        ProblemBean first = (ProblemBean) ok(c -> problems.getProblemById(1, c)).bean;
        assertEquals("契约金什么时候退回？", first.problem);
        // The argument order is answer first, then question, as the asserts on the returned bean
        // show.
        ProblemBean added = (ProblemBean) ok(c -> problems.submitProblemAnswer("在钱包里查看", "余额在哪里看？", c)).bean;
        assertEquals("余额在哪里看？", added.problem);
        assertEquals("在钱包里查看", added.answer);
        List<ProblemBean> after = list(ok(c -> problems.getCommonProblems(0, 100, c)));
        assertEquals(before + 1, after.size());
        // A missing id and an empty question are both rejected with messages.
        assertEquals("问题不存在", error(c -> problems.getProblemById(9999, c)));
        assertEquals("请填写问题", error(c -> problems.submitProblemAnswer("答", "", c)));
    }

    @Test
    public void realNameAuthApiSubmitsAnApplication() throws Exception {
        TestBackend.newUser("123456");
        RealNameAuthApi auth = new RealNameAuthApi();
        // A successful submission yields no bean, while a name of a single space is rejected.
        assertNull(ok(c -> auth.submitRealNameAuth("张三", "想当发起人", "https://img.example.com/id.png", c)).bean);
        assertEquals("请填写真实姓名", error(c -> auth.submitRealNameAuth(" ", "", "", c)));
    }

    @Test
    public void searchUserApiFindsByNickName() throws Exception {
        // Search works with no session. The seeded user comes first for this nickname and is
        // marked not followed.
        UserSession.clear();
        List<SearchUserBean> found = list(ok(c -> new SearchUserApi().searchUsers("橙子", 0, 10, c)));
        assertEquals(TestBackend.SEEDED_MOBILE, found.get(0).user.mobile);
        assertFalse(found.get(0).isFollow());
    }

    @Test
    public void shareApiGivesActivityAndAppShares() throws Exception {
        ShareApi share = new ShareApi();
        ShareBean activity = (ShareBean) ok(c -> share.getShareByActivity(1, c)).bean;
        // Activity 1 has a seeded title and share URL.
        assertEquals("早起打卡21天", activity.title);
        assertEquals("https://share.example.com/activities/1", activity.url);
        assertEquals("橙子打卡邀你一起坚持", ((ShareBean) ok(share::getShareImage).bean).title);
        assertEquals("活动不存在", error(c -> share.getShareByActivity(9999, c)));
    }

    @Test
    public void weChatApiBindsAndRegisters() throws Exception {
        String mobile = TestBackend.newUser("123456");
        WeChatApi weChat = new WeChatApi();
        // Binding an open id to the new logged-in user reports a registered user whose login cert
        // carries that user's mobile.
        WXLoginBean bound = (WXLoginBean) ok(c -> weChat.bindWeChat("wx-token", "open-id-wt10-1", c)).bean;
        assertTrue(bound.isRegisteredUserFlag());
        assertEquals(mobile, bound.getLoginCert().getMobile());
        assertEquals(1, list(ok(weChat::getWeChatBinding)).size());
        // An open id can be bound only once.
        assertEquals("该微信已绑定账号", error(c -> weChat.bindWeChat("wx-token", "open-id-wt10-1", c)));

        // Registering through WeChat needs a code sent to the new mobile, which is then read back
        // from the backend.
        String newMobile = "13710100001";
        VerifyCodeBean sent = code(newMobile);
        String code = TestBackend.start().lastCode(newMobile);
        WXLoginBean registered = (WXLoginBean) ok(c -> weChat.registerWeChatAccount(code, "open-id-wt10-2", "union-wt10-2",
                "微信用户", "https://img.example.com/wx.png", sent, c)).bean;
        assertTrue(registered.isRegisteredUserFlag());
        assertEquals(newMobile, registered.getLoginCert().getMobile());
        // A second registration with the same open id is rejected even though the other fields
        // differ.
        assertEquals("该微信已绑定账号", error(c -> weChat.registerWeChatAccount(code, "open-id-wt10-2", "", "", "", sent, c)));
    }

    @Test
    public void aboutUsApiGivesAboutUsAndKeepsLocation() throws Exception {
        TestBackend.newUser("123456");
        AboutUsApi aboutUs = new AboutUsApi();
        assertEquals(1, list(ok(aboutUs::getAboutUs)).size());
        assertNull(ok(c -> aboutUs.updateLocation("上海", c)).bean);
    }

    @Test
    public void userServiceLooksUpChangesEmailAndInvites() throws Exception {
        TestBackend.newUser("123456");
        UserBean me = UserSession.getUser();
        UserService users = new UserService();

        // u1 is the seeded user's name, so each lookup by it yields the seeded mobile.
        assertEquals(TestBackend.SEEDED_MOBILE, ((UserBean) ok(c -> users.getUserByName("u1", c)).bean).mobile);
        // An unknown name is a success with a null bean, not an error.
        assertNull(ok(c -> users.getUserByName("nobody", c)).bean);
        assertEquals(TestBackend.SEEDED_MOBILE, ((UserSimpleBean) ok(c -> users.getUserSimpleByName("u1", c)).bean).mobile);
        List<UserBean> named = list(ok(c -> users.getUsersByNames(Arrays.asList("u1", me.userName), c)));
        assertEquals(2, named.size());
        // The role lookup by u1 gives the seeded user, whose id is 1.
        assertEquals(1, ((UserBean) ok(c -> users.getUserByRole("u1", c)).bean).id);
        assertTrue(list(ok(users::getCustomRoleUsers)).isEmpty());
        assertEquals(TestBackend.SEEDED_MOBILE, ((UserBean) list(ok(c -> users.searchUsersByNickName("橙子", 0, 10, c))).get(0)).mobile);

        // Building the email from the new user's mobile keeps it apart from every other user's
        // email.
        String email = me.mobile + "@example.com";
        VerifyCodeBean sent = code(email);
        String code = TestBackend.start().lastCode(email);
        assertEquals(email, ((UserBean) ok(c -> users.changeEmail(me.id, "+86", email, code, sent, c)).bean).email);
        assertEquals(me.id, ((UserBean) ok(c -> users.getUserByEmail(email, c)).bean).id);
        // The same code is refused the second time it is used.
        assertEquals("验证码错误或已过期", error(c -> users.changeEmail(me.id, "+86", email, code, sent, c)));

        BindInvitesCodePostBean invite = new BindInvitesCodePostBean();
        invite.userId = me.id;
        // Binding sets parentCode on the user's invite record, and a second bind is refused.
        invite.parentCode = "ORANGE";
        InvitesCodeBean bound = (InvitesCodeBean) ok(c -> users.bindInvitesCode(invite, c)).bean;
        assertEquals("ORANGE", bound.parentCode);
        assertEquals(me.id, bound.getUser().id);
        assertEquals("已经绑定过邀请码", error(c -> users.bindInvitesCode(invite, c)));
        // Unbinding sends an empty parentCode and leaves the record with none.
        invite.parentCode = "";
        assertNull(((InvitesCodeBean) ok(c -> users.unbindInvitesCode(invite, c)).bean).parentCode);

        // An open id that no account has comes back as not registered, with no login cert.
        WXLoginBean wx = (WXLoginBean) ok(c -> users.loginWithWechat(new WXLoginPostBean("wx-token", "open-id-unknown"), c)).bean;
        assertFalse(wx.isRegisteredUserFlag());
        assertNull(wx.getLoginCert());
    }
}
