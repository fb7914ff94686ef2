/*
 * Builds the registration body for an account made through a WeChat login. The WeChat identity
 * fields are stored as given. The SMS code is nested with the id and receiveTarget of the
 * verify-code answer, the same nesting that ResetPasswordPostBean uses.
 */
package cn.evmerix.data.data.bean.wechat.post;

import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.bean.user.postBean.RegisterUserPostBean;

/**
 * A new account from a WeChat login, with the SMS code the user typed and the id and target of
 * the verify code request it answers.
 */
public class WXRegisterPostBean {

    private String openId;
    private String unionId;
    private String nickname;
    private String headImageUrl;
    private RegisterUserPostBean.UserVerifyCodeApiBean userVerifyCodeApi;

    /**
     * code is the SMS code, not a WeChat code. verifyCodeBean must be non-null, because its fields
     * are read directly.
     */
    public WXRegisterPostBean(String code, String openId, String unionId, String nickname, String headImageUrl, VerifyCodeBean verifyCodeBean) {
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
        this.headImageUrl = headImageUrl;
        userVerifyCodeApi = new RegisterUserPostBean.UserVerifyCodeApiBean();
        userVerifyCodeApi.code = code;
        userVerifyCodeApi.receiveTarget = verifyCodeBean.receiveTarget;
        userVerifyCodeApi.id = verifyCodeBean.id;
    }
}
