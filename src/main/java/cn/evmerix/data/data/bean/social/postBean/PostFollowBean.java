package cn.evmerix.data.data.bean.social.postBean;

/**
 * Body of the unused unfollow variant; no caller sets its fields.
 */
public class PostFollowBean {
}
