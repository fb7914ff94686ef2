/*
 * Registration request body, holding user account fields, an optional parent code and
 * verification-code details as public nested objects. One constructor serves mobile or email
 * sign-up with a parent code. The other serves mobile sign-up with an itac value.
 */
package cn.evmerix.data.data.bean.user.postBean;

import android.text.TextUtils;

import cn.evmerix.data.data.bean.user.VerifyCodeBean;

public class RegisterUserPostBean {

    public UserApiPostBean userApiPost;
    public String parentCode;
    public UserVerifyCodeApiBean userVerifyCodeApi;

    /**
     * verifyCodeBean must be non-null because its receiveTarget and id are copied unconditionally.
     */
    public RegisterUserPostBean(String mobile, String email, String password, String code, String parentCode, VerifyCodeBean verifyCodeBean) {
        userApiPost = new UserApiPostBean();
        // A null or empty mobile or email is left unset (null) rather than stored as an empty
        // string.
        if (!TextUtils.isEmpty(mobile)) {
            userApiPost.mobile = mobile;
        }
        if (!TextUtils.isEmpty(email)) {
            userApiPost.email = email;
        }
        userApiPost.password = password;
        this.parentCode = parentCode;

        userVerifyCodeApi = new UserVerifyCodeApiBean();
        userVerifyCodeApi.code = code;
        userVerifyCodeApi.receiveTarget = verifyCodeBean.receiveTarget;
        userVerifyCodeApi.id = verifyCodeBean.id;
    }

    /**
     * Unlike the first constructor, mobile is stored without an emptiness check, and email and
     * parentCode stay null.
     */
    public RegisterUserPostBean(String mobile, String password, String code, VerifyCodeBean verifyCodeBean, String itac) {
        userApiPost = new UserApiPostBean();
        userApiPost.mobile = mobile;
        userApiPost.password = password;
        userApiPost.itac = itac;

        userVerifyCodeApi = new UserVerifyCodeApiBean();
        userVerifyCodeApi.code = code;
        userVerifyCodeApi.receiveTarget = verifyCodeBean.receiveTarget;
        userVerifyCodeApi.id = verifyCodeBean.id;
    }

    public static class UserApiPostBean {
        public String password;
        public String mobile;
        public String realName;
        public String email;
        public String itac;
    }

    public static class UserVerifyCodeApiBean {

        public int id;
        public String receiveTarget;
        public String code;
    }
}
