/*
 * Links a user to a target user by id, with an embedded UserBean for each side and a creation
 * time.
 */
package cn.evmerix.data.data.bean.social;

import cn.evmerix.data.data.bean.user.UserBean;

public class SocialUserBean {
    /**
     * id : 13
     * createTime : 1545272323000
     * userId : 2048
     * targetUserId : 2040
     */

    public int id;
    public long createTime;
    public int userId;
    public UserBean user;
    public int targetUserId;
    public UserBean targetUser;
}
