/*
 * Plain request body pairing a user id with a parent code.
 */
package cn.evmerix.data.data.bean.user.postBean;

public class BindInvitesCodePostBean {
    public int userId;
    public String parentCode;
}
