package cn.evmerix.data.data.bean.social.postBean;

/**
 * Body of a reward; no caller sets its fields.
 */
public class PostSendRewardBean {
}
