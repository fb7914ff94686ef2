/*
 * Two public fields that callers set before sending; nothing here checks them.
 */
package cn.evmerix.data.data.bean.user.postBean;

/**
 * The user's own data that can be edited; null fields are left out and stay as they are.
 */
public class UserInfoEditPostBean {

    public String nickName;
    public String avatar;
}
