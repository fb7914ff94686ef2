package cn.evmerix.data.data.bean.wechat;

/**
 * A WeChat binding of the current user; no caller reads its fields.
 */
public class WeChatBean {
}
