/*
 * Request body for sending a verification code, with type starting at 0.
 */
package cn.evmerix.data.data.bean.user.postBean;

public class SendVerifyCodePostBean {
    public String receiveTarget; //接收验证码的移动电话或者电子邮箱
    public int type = 0; //类型，默认0
    public String itac;

    public SendVerifyCodePostBean(String receiveTarget) {
        this.receiveTarget = receiveTarget;
    }
}
