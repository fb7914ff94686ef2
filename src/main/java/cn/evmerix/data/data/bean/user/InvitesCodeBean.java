/*
 * Pairs a user id with the parent invite code, and keeps the related UserBean private behind a
 * getter and setter.
 */
package cn.evmerix.data.data.bean.user;

/**
 * 推荐码信息
 */
public class InvitesCodeBean {
    /**
     * userId : 2
     * parentCode : GF012K
     */

    public int userId;
    public String parentCode;
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }


}
