/*
 * Login request body for a WeChat OAuth token, wrapping the access token and open id in a nested
 * token object alongside a parent code field.
 */
package cn.evmerix.data.data.bean.user.postBean;

public class WXLoginPostBean {

    private OauthToken oauthToken;
    private String parentCode;

    public WXLoginPostBean(String accessToken, String openId) {
        this.oauthToken = new OauthToken(accessToken, openId);
    }

    class OauthToken {

        private String accessToken;
        private String openId;

        public OauthToken(String accessToken, String openId) {
            this.accessToken = accessToken;
            this.openId = openId;
        }
    }
}
