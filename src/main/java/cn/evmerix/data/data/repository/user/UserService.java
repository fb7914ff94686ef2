/*
 * Wraps the user endpoints of UserApi. Each method builds its query values or post bean, registers
 * the call with the inherited ApiService, and enqueues it with a BeanCallback or BeanListCallback
 * that unwraps the response for the caller. Passwords are run through EncodeUtils.encode before
 * login, registration, reset and password change. checkUserAndLogin and registerUser chain into
 * LoginService.loginWithPassword, so the token result and session writes happen there.
 * editUserInfo and changeMobile read the current user from UserSession, so a user must already be
 * stored.
 */
package cn.evmerix.data.data.repository.user;

import cn.evmerix.base.util.EncodeUtils;
import cn.evmerix.data.data.RequestParams;
import cn.evmerix.data.data.bean.user.AccessTokenBean;
import cn.evmerix.data.data.bean.user.InvitesCodeBean;
import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.UserSimpleBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.WXLoginBean;
import cn.evmerix.data.data.bean.user.postBean.BindInvitesCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangeEmailPostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangeMobilePostBean;
import cn.evmerix.data.data.bean.user.postBean.ChangePasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.RegisterUserPostBean;
import cn.evmerix.data.data.bean.user.postBean.ResetPasswordPostBean;
import cn.evmerix.data.data.bean.user.postBean.SendVerifyCodePostBean;
import cn.evmerix.data.data.bean.user.postBean.UserInfoEditPostBean;
import cn.evmerix.data.data.bean.user.postBean.WXLoginPostBean;
import cn.evmerix.data.data.callback.ListCallback;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.repository.ApiService;
import cn.evmerix.data.http.api.UserApi;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ApiResponseBean;
import cn.evmerix.data.http.apiBean.ApiResponseListBean;
import cn.evmerix.data.http.callback.BeanCallback;
import cn.evmerix.data.http.callback.BeanListCallback;

import retrofit2.Call;

import java.util.List;
import java.util.Map;

/**
 * 用户
 */
public class UserService extends ApiService{

    /**
     * 获取系统用户校验, 登录
     */
    public void checkUserAndLogin(final String account, final String password, final LoginService loginService, final ObjectCallback<AccessTokenBean> callback){
        // The password is encoded once here and captured by the anonymous callback for the later
        // login request.
        String encodedPassword = EncodeUtils.encode(password);
        // The account is looked up by mobile with the withRoles projection; only a user with a
        // non-null userName proceeds to the password login.
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserByMobile(account, "withRoles");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(new ObjectCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                handleUser(user);
            }

            private void handleUser(UserBean user) {
                if (null != user && null != user.userName) {
                    // The found UserBean and the caller's callback are handed to
                    // loginWithPassword, so the caller's onSuccess, onError and onComplete for a
                    // found user all come from that login.
                    loginService.loginWithPassword(user, account, encodedPassword, callback);
                } else {
                    callback.onError(ApiErrorBean.create("用户不存在"));
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                callback.onError(error);
            }

            // Left empty so the lookup's completion is not forwarded; for a found user, the
            // caller's onComplete comes from loginWithPassword.
            @Override
            public void onComplete() {

            }
        }));

    }

    /**
     * 根据Id获取用户
     */
    public void getUserById(String uid, final ObjectCallback<UserBean> callback){
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserByMobile(uid, "withRoles");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 根据手机号获取用户
     */
    public void getUserByMobile(String mobile, final ObjectCallback<UserBean> callback){
        // The mobile number goes in as the lookup key, with the withRoles projection.
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserByMobile(mobile, "withRoles");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    public void getUserSimpleByName(String userName, final ObjectCallback<UserSimpleBean> callback) {
        // The projection here is withRole, singular, not the withRoles used by the mobile and
        // email lookups.
        Call<ApiResponseBean<UserSimpleBean>> apiCall = UserApi.getUserApi().getUserSimpleByUserName(userName, "withRole");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    public void getUserByRole(String userName, final ObjectCallback<UserBean> callback){
        // Looks the user up by user name, not by role, with the withRole projection.
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserByUserName(userName, "withRole");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 根据邮箱获取用户
     */
    public void getUserByEmail(String email, final ObjectCallback<UserBean> callback){
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserByEmail(email, "withRoles");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 根据昵称获取用户列表
     */
    public void getUsersByNames(List<String> nickNames, final ListCallback<UserBean> callback){
        // Joins the names with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c"; an
        // empty list sends an empty string, and a null list throws before any request is made.
        String names = "";
        for (int i = 0; i < nickNames.size(); i++){
            if (i == nickNames.size() - 1){
                names += nickNames.get(i);
            }else{
                names += nickNames.get(i) + ",";
            }
        }

        Call<ApiResponseListBean<UserBean>> apiCall = UserApi.getUserApi().getUsersByUserNames(names);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanListCallback<>(callback));
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone, String itac, final ObjectCallback<VerifyCodeBean> callback){
        SendVerifyCodePostBean postBean = new SendVerifyCodePostBean(phone);
        // itac is set after construction; sendVerifyCodeSimple sends the same request without it.
        postBean.itac = itac;
        Call<ApiResponseBean<VerifyCodeBean>> apiCall = UserApi.getUserApi().sendSmsVerifyCode(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 发送验证码，不带itac
     */
    public void sendVerifyCodeSimple(String phone, final ObjectCallback<VerifyCodeBean> callback) {
        SendVerifyCodePostBean postBean = new SendVerifyCodePostBean(phone);
        Call<ApiResponseBean<VerifyCodeBean>> apiCall = UserApi.getUserApi().sendSmsVerifyCode(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 注册用户
     */
    public void registerUser(final String userName, String password, String mobile, final VerifyCodeBean verifyCode, final LoginService loginService, final ObjectCallback<AccessTokenBean> callback){
        // The encoded value is reused in both the registration body and the follow-up login, so
        // both requests carry the same password.
        final String encodedPassword = EncodeUtils.encode(password);
        // The country code is fixed to +86 for every registration.
        RegisterUserPostBean postBean = new RegisterUserPostBean(userName, encodedPassword, mobile, verifyCode, "+86");
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().registerUser(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(new ObjectCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                handleUser(user);
            }

            private void handleUser(UserBean user) {
                if (null != user && null != user.userName) {
                    // The registered user is stored right away, before the login succeeds;
                    // loginWithPassword saves the same user again on success.
                    UserSession.saveUser(user);
                    // Logs in with the userName given to this method, not the one the server
                    // returned.
                    loginService.loginWithPassword(user, userName, encodedPassword, callback);
                } else {
                    callback.onError(ApiErrorBean.create("用户不存在"));
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                callback.onError(error);
            }

            // Empty for the same reason as in checkUserAndLogin: completion for a registered user
            // is reported by loginWithPassword.
            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * 获取用户统计信息
     */
    public void getUserStatistics(int userId,  final ObjectCallback<UserBean> callback){
        // Fetches the user by numeric id with the withStatistics projection.
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserById(userId, "withStatistics");
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }


    /**
     * 用户修改个人信息
     */
    public void editUserInfo(UserInfoEditPostBean postBean, final ObjectCallback<UserBean> callback){
        // The target id comes from UserSession.getUser(); if no user is stored and that returns
        // null, this line throws a NullPointerException before any request is made.
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().editUserInfo(UserSession.getUser().id, postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 重置用户密码
     */
    public void resetPassword(String password, String code, VerifyCodeBean verifyCode, final ObjectCallback<UserBean> callback){
        // The parameter is reassigned to its encoded form, so only the encoded password goes into
        // the post bean.
        password = EncodeUtils.encode(password);
        ResetPasswordPostBean postBean = new ResetPasswordPostBean(password, code, verifyCode);
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().resetPassword(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 更改手机号码
     */
    public void changeMobile(String mobile, String password, VerifyCodeBean verifyCode, final ObjectCallback<UserBean> callback) {
        String userName = UserSession.getUser().mobile;
        ChangeMobilePostBean postBean = new ChangeMobilePostBean(mobile, userName, password, verifyCode);
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().changeMobile(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 更改邮箱
     */
    public void changeEmail(int userId, String userName, String password, String email, VerifyCodeBean verifyCode, final ObjectCallback<UserBean> callback) {
        // userId picks the target resource; the remaining values travel in the post bean.
        ChangeEmailPostBean postBean = new ChangeEmailPostBean(userName, password, email, verifyCode);
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().changeEmail(userId, postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 更改密码
     */
    public void changePassword(int userId, String oldPassword, String newPassword, final ObjectCallback<UserBean> callback) {
        // Both passwords use the same EncodeUtils encoding as login and registration.
        oldPassword = EncodeUtils.encode(oldPassword);
        newPassword = EncodeUtils.encode(newPassword);
        ChangePasswordPostBean postBean = new ChangePasswordPostBean(oldPassword, newPassword);
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().changePassword(userId, postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 绑定邀请码
     */
    public void bindInvitesCode(BindInvitesCodePostBean postBean, final ObjectCallback<InvitesCodeBean> callback) {
        Call<ApiResponseBean<InvitesCodeBean>> apiCall = UserApi.getUserApi().bindInviteCode(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 解绑邀请码
     */
    public void unbindInvitesCode(BindInvitesCodePostBean postBean, final ObjectCallback<InvitesCodeBean> callback) {
        // Unbinding reuses the bind post bean and goes through updateInviteCode.
        Call<ApiResponseBean<InvitesCodeBean>> apiCall = UserApi.getUserApi().updateInviteCode(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 微信登录
     */
    public void loginWithWechat(WXLoginPostBean postBean, final ObjectCallback<WXLoginBean> callback) {
        // The WXLoginBean is passed back to the caller as is; nothing is written to UserSession
        // here.
        Call<ApiResponseBean<WXLoginBean>> apiCall = UserApi.getUserApi().loginWithWx(postBean);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 根据姓名获取用户
     */
    public void getUserByName(String name, ObjectCallback<UserBean> callback) {
        // A null projection is passed, so unlike getUserByRole no projection value is supplied.
        Call<ApiResponseBean<UserBean>> apiCall = UserApi.getUserApi().getUserByUserName(name, null);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanCallback<>(callback));
    }

    /**
     * 获取自定义角色的用户
     */
    public void getCustomRoleUsers(ListCallback<UserBean> callback) {
        // Fixed filter: role name ROLE_CUSTOM with the withRole projection, sent as a query map.
        Map<String, String> requestParams = new RequestParams().builder()
                .putString("roleName", "ROLE_CUSTOM")
                .putString("projection", "withRole")
                .build();
        Call<ApiResponseListBean<UserBean>> apiCall = UserApi.getUserApi().getUsersByRole(requestParams);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanListCallback<>(callback));
    }

    @Deprecated
    public void searchUsersByNickName(String nickName, int page, int pageSize, ListCallback<UserBean> callback) {
        // Page and size go through the RequestParams builder helpers alongside the nickName
        // filter, and the whole map is passed to getUsers.
        Map<String, String> requestParams = new RequestParams().builder()
                .page(page)
                .size(pageSize)
                .putString("nickName", nickName)
                .build();
        Call<ApiResponseListBean<UserBean>> apiCall = UserApi.getUserApi().getUsers(requestParams);
        addApiCall(apiCall);
        apiCall.enqueue(new BeanListCallback<>(callback));
    }
}
