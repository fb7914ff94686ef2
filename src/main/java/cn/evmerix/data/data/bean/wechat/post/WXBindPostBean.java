/*
 * Request body for binding a WeChat OAuth token, pairing the access token and open id with the
 * logged-in user's name.
 */
package cn.evmerix.data.data.bean.wechat.post;

import cn.evmerix.data.data.repository.user.UserSession;

public class WXBindPostBean {

    private OauthTokenBean oauthToken;
    private String userName;

    public WXBindPostBean(String accessToken, String openId) {
        this.oauthToken = new OauthTokenBean(accessToken, openId);
        // The user name is read from the session at construction time, so the session user must
        // already be set.
        this.userName = UserSession.getUser().userName;
    }

    public static class OauthTokenBean {

        private String accessToken;
        private String openId;

        public OauthTokenBean(String accessToken, String openId) {
            this.accessToken = accessToken;
            this.openId = openId;
        }
    }
}
