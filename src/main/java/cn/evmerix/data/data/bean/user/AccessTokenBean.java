/*
 * Token response holding access and refresh tokens, type, expiry, scopes and username, with field
 * names written exactly as the snake_case keys.
 */
package cn.evmerix.data.data.bean.user;

import java.util.List;

public class AccessTokenBean {
    /**
     * token_type : bearer
     * expires_in : 1546221363
     * scope : []
     */

    public String access_token;
    public String token_type;
    public String refresh_token;
    public int expires_in;
    public List<String> scope;
    public String username;

}
