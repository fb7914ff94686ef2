/*
 * Builds a password-reset body by nesting the typed code in a
 * RegisterUserPostBean.UserVerifyCodeApiBean, together with the id and receiveTarget copied from
 * the earlier verify-code answer.
 */
package cn.evmerix.data.data.bean.user.postBean;

import cn.evmerix.data.data.bean.user.VerifyCodeBean;

/**
 * The new (encoded) password, with the code the user typed and the id and target of the verify
 * code request it answers; the target names the user.
 */
public class ResetPasswordPostBean {

    public String password;
    public RegisterUserPostBean.UserVerifyCodeApiBean userVerifyCodeApi;

    /**
     * verifyCodeBean must not be null: its fields are read directly, so null throws
     * NullPointerException.
     */
    public ResetPasswordPostBean(String password, String code, VerifyCodeBean verifyCodeBean) {
        this.password = password;
        userVerifyCodeApi = new RegisterUserPostBean.UserVerifyCodeApiBean();
        userVerifyCodeApi.code = code;
        userVerifyCodeApi.receiveTarget = verifyCodeBean.receiveTarget;
        userVerifyCodeApi.id = verifyCodeBean.id;
    }
}
