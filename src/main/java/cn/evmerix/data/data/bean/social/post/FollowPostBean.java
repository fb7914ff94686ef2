/*
 * Request body for a follow, naming the acting user and the target user.
 */
package cn.evmerix.data.data.bean.social.post;

/**
 *关注post
 */
public class FollowPostBean {
    /**
     * userId : 2
     * targetUserId : 1
     */

    public int userId;
    public int targetUserId;
}
