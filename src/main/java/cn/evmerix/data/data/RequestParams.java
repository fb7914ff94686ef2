/*
 * Builds a map of request parameters through a chained Builder. Each Builder method appends a
 * key/value Param to the outer params list, often skipping values treated as defaults (empty
 * strings, -1, no logged-in user). build() then folds that list into a map. Every Builder made
 * from one RequestParams writes into the same list, so calling builder() twice on one instance
 * does not start fresh.
 */
package cn.evmerix.data.data;

import cn.evmerix.base.util.StringUtils;
import cn.evmerix.data.data.repository.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /**
     * Ordered list that keeps duplicate keys until toMap collapses them.
     */
    private List<Param> params = new ArrayList<>();

    public Builder builder() {
        return new Builder();
    }

    /**
     * A repeated key keeps only the last value. For example page(1) then page(2) gives
     * page=2. HashMap order is not kept.
     */
    private Map<String, String> toMap() {
        Map<String, String> rs = new HashMap<>();
        for (Param param : params) {
            rs.put(param.key, param.value);
        }
        return rs;
    }

    /**
     * Inner class, so it appends straight into the enclosing instance's params.
     */
    public class Builder {
        // 添加公有参数
        public Builder page(int value) {
            Param param = new Param();
            param.key = "page";
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        public Builder size(int value) {
            Param param = new Param();
            param.key = "size";
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Skips when UserSession.getUser() returns null, so no userId key is sent for a logged-out
         * user.
         */
        public Builder addUserId() {
            if (UserSession.getUser() == null)
                return this;

            Param param = new Param();
            param.key = "userId";
            param.value = String.valueOf(UserSession.getUser().id);
            params.add(param);
            return this;
        }

        public Builder putCurrentUserId() {
            if (UserSession.getUser() == null)
                return this;

            Param param = new Param();
            param.key = "currentUserId";
            param.value = String.valueOf(UserSession.getUser().id);
            params.add(param);
            return this;
        }

        /**
         * Skips the key entirely when StringUtils.isEmpty reports the value empty.
         */
        public Builder putString(String key, String value) {
            if (StringUtils.isEmpty(value))
                return this;

            Param param = new Param();
            param.key = key;
            param.value = value;
            params.add(param);
            return this;
        }

        /**
         * Unlike putString, an empty value is sent as an empty parameter.
         */
        public Builder add(String key, String value) {
            Param param = new Param();
            param.key = key;
            param.value = value;
            params.add(param);
            return this;
        }

        /**
         * Always adds the key, -1 and 0 included.
         */
        public Builder putInt(String key, int value) {
            return add(key, String.valueOf(value));
        }

        public Builder sortByDefault() {
            return add("sort", "createTime,desc");
        }

        /**
         * Adds nothing when no user is logged in.
         */
        public Builder addToken() {
            return UserSession.isLoggedIn() ? add("access_token", UserSession.getToken()) : this;
        }

        public Builder putBoolean(String key, boolean value) {
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Treats -1 as "not set": putFlag("type", -1) adds nothing, while putFlag("type", 0) adds
         * type=0; use putInt to always send the key.
         */
        public Builder putFlag(String key, int value) {
            //过滤默认值
            if (value == -1)
                return this;

            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * -1f equals -1, so it is skipped; other values use String.valueOf, so 2f is sent as
         * "2.0".
         */
        public Builder putFloat(String key, float value) {
            //过滤默认值
            if (value == -1)
                return this;

            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Same -1 rule as putFloat; 0.5 is sent as "0.5".
         */
        public Builder putDouble(String key, double value) {
            //过滤默认值
            if (value == -1)
                return this;

            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Always adds the key, as "true" or "false".
         */
        public Builder putFlag(String key, boolean value) {
            Param param = new Param();
            param.key = key;
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Skipped for empty values, like putString with the key fixed.
         */
        public Builder putProjection(String value) {
            if (StringUtils.isEmpty(value))
                return this;

            Param param = new Param();
            param.key = "projection";
            param.value = value;
            params.add(param);
            return this;
        }

        public Builder putPosition(String value) {
            if (StringUtils.isEmpty(value))
                return this;

            Param param = new Param();
            param.key = "position";
            param.value = value;
            params.add(param);
            return this;
        }

        /**
         * Always added, as "true" or "false".
         */
        public Builder putStatus(boolean value) {
            Param param = new Param();
            param.key = "status";
            param.value = String.valueOf(value);
            params.add(param);
            return this;
        }

        /**
         * Each call makes a fresh map from the current list, so maps built earlier do not change
         * when more parameters are added later.
         */
        public Map<String, String> build() {
            return toMap();
        }
    }

    private class Param {
        String key;
        String value;
    }
}
