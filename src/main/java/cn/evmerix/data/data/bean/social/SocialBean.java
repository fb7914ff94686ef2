package cn.evmerix.data.data.bean.social;

/**
 * A user's social info; no caller reads its fields.
 */
public class SocialBean {
}
