/*
 * Request body made in one step: the constructor copies both strings unchanged into public fields.
 */
package cn.evmerix.data.data.bean.user.postBean;

/**
 * Both passwords arrive already encoded.
 */
public class ChangePasswordPostBean {

    public String oldPassword;
    public String newPassword;

    public ChangePasswordPostBean(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
