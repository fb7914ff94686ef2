/*
 * Holds the preference key names used across the app. Each value names a stored entry, so two keys
 * must differ, and renaming a value leaves data stored under the old name unread.
 */
package cn.evmerix.data;

public class Constants {

    /**
     * The keys the session is stored under.
     */
    public static class PrefKeys {
        public static final String USER_TOKEN = "user_token";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String TOKEN_TYPE = "token_type";
        public static final String USER = "user";
        public static final String PROFILE = "profile";
        public static final String EXTRA_NAME = "extra_name";
        public static final String PASSWORD = "password";
        public static final String USER_NAME = "user_name";
        public static final String CALL_USER = "call_user";
        public static final String CACHE_ONE = "cache_one";
        public static final String CACHE_TWO = "cache_two";
        public static final String CACHE_THREE = "cache_three";
        public static final String CACHE_FOUR = "cache_four";
        public static final String AGREEMENT_SHOWN = "agreement_shown";
        public static final String INVITE_CODE = "invite_code";
        public static final String LOGIN_TYPE = "login_type";
    }
}
