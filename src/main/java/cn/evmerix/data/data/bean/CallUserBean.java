/*
 * Holds a host id, a user id, and that user's avatar and nickname.
 */
package cn.evmerix.data.data.bean;

public class CallUserBean {

    public int hostId;
    public int userId;

    public String avatar;
    public String nickname;
}
