/*
 * Holds the signed-in user's session as static state backed by PrefsStore. The access token and
 * the user are also cached in memory, while the other values are read from storage on every call.
 * Each save writes to the store and, for the cached values, to the field as well. clear() blanks
 * every stored session key, resets both caches and sets the login type back to 0. isLoggedIn
 * depends only on a non-empty token.
 */
package cn.evmerix.data.data.repository.user;

import cn.evmerix.base.util.SpUtils;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.data.Constants.PrefKeys;
import cn.evmerix.data.data.DataHelper;
import cn.evmerix.data.data.PrefsStore;
import cn.evmerix.data.data.bean.CallUserBean;
import cn.evmerix.data.data.bean.profiles.UserProfileBean;
import cn.evmerix.data.data.bean.user.UserBean;

public class UserSession {

    /**
     * Starts empty rather than null; an empty value means "not loaded", so getToken keeps
     * rereading the store for as long as no token is saved.
     */
    private static String cachedToken = "";
    /**
     * Null until the first read or save, and reset to null by clear().
     */
    private static UserBean cachedUser;

    public static boolean isLoggedIn() {
        return !StringUtils.isEmpty(getToken());
    }

    public static String getToken() {
        if (StringUtils.isEmpty(cachedToken)) {
            cachedToken = PrefsStore.getString(PrefKeys.USER_TOKEN);
        }
        return cachedToken;
    }

    public static void saveToken(String token) {
        // The cache and the store are updated together, so a later getToken sees the new value
        // without rereading.
        cachedToken = token;
        PrefsStore.putString(PrefKeys.USER_TOKEN, token);
    }

    public static String getRefreshToken() {
        return PrefsStore.getString(PrefKeys.REFRESH_TOKEN);
    }

    public static void saveRefreshToken(String token) {
        PrefsStore.putString(PrefKeys.REFRESH_TOKEN, token);
    }

    public static String getTokenType() {
        return PrefsStore.getString(PrefKeys.TOKEN_TYPE);
    }

    public static void saveTokenType(String type) {
        PrefsStore.putString(PrefKeys.TOKEN_TYPE, type);
    }

    public static UserBean getUser() {
        if (cachedUser == null) {
            // Loaded from the store at most once until cleared; changes to the returned bean stay
            // in memory until saveUser writes them out.
            cachedUser = PrefsStore.getObject(PrefKeys.USER, UserBean.class);
        }
        return cachedUser;
    }

    public static void saveUser(UserBean user) {
        cachedUser = user;
        PrefsStore.putObject(PrefKeys.USER, user);
    }

    public static UserProfileBean getProfile() {
        return PrefsStore.getObject(PrefKeys.PROFILE, UserProfileBean.class);
    }

    public static void saveProfile(UserProfileBean userProfileBean) {
        PrefsStore.putObject(PrefKeys.PROFILE, userProfileBean);
    }

    public static void saveExtraName(String name){
        PrefsStore.putString(PrefKeys.EXTRA_NAME, name);
    }

    public static String getExtraName() {
        return PrefsStore.getString(PrefKeys.EXTRA_NAME);
    }

    public static String getPassword() {
        return PrefsStore.getString(PrefKeys.PASSWORD);
    }

    public static void savePassword(String password) {
        PrefsStore.putString(PrefKeys.PASSWORD, password);
    }

    public static void saveUserName(String userName) {
        PrefsStore.putString(PrefKeys.USER_NAME, userName);
    }

    public static String getUserName() {
        return PrefsStore.getString(PrefKeys.USER_NAME);
    }

    public static void saveCallUser(CallUserBean callUser){
        PrefsStore.putObject(PrefKeys.CALL_USER, callUser);
    }

    public static CallUserBean getCallUser() {
        return PrefsStore.getObject(PrefKeys.CALL_USER, CallUserBean.class);
    }

    public static void clear() {
        cachedToken = "";
        cachedUser = null;
        // Keys are blanked by writing empty strings rather than removed, including object keys
        // such as USER, PROFILE and CALL_USER.
        PrefsStore.putString(PrefKeys.USER, "");
        PrefsStore.putString(PrefKeys.USER_TOKEN, "");
        PrefsStore.putString(PrefKeys.REFRESH_TOKEN, "");
        PrefsStore.putString(PrefKeys.TOKEN_TYPE, "");
        PrefsStore.putString(PrefKeys.CACHE_ONE, "");
        PrefsStore.putString(PrefKeys.PROFILE, "");
        PrefsStore.putString(PrefKeys.CACHE_TWO, "");
        PrefsStore.putString(PrefKeys.CACHE_THREE, "");
        PrefsStore.putString(PrefKeys.CACHE_FOUR, "");
        PrefsStore.putString(PrefKeys.CALL_USER, "");
        PrefsStore.putString(PrefKeys.USER_NAME, "");
        PrefsStore.putString(PrefKeys.PASSWORD, "");
        PrefsStore.putString(PrefKeys.EXTRA_NAME, "");
        // The login type lives in SpUtils rather than PrefsStore, so it is reset through its own
        // setter.
        saveLoginType(0);
    }

    public static void setAgreementShown(boolean isAgreementShown) {
        PrefsStore.putObject(PrefKeys.AGREEMENT_SHOWN, isAgreementShown);
    }

    public static boolean isAgreementShown() {
        // No stored value counts as shown, so a fresh install returns true; when a value exists
        // the store is read a second time to return it.
        if (PrefsStore.getObject(PrefKeys.AGREEMENT_SHOWN, Boolean.class) == null) {
            return true;
        } else {
            return PrefsStore.getObject(PrefKeys.AGREEMENT_SHOWN, Boolean.class);
        }
    }

    public static String getInviteCode() {
        return PrefsStore.getString(PrefKeys.INVITE_CODE);
    }

    public static void saveInviteCode(String inviteCode) {
        PrefsStore.putString(PrefKeys.INVITE_CODE, inviteCode);
    }

    public static void clearInviteCode() {
        PrefsStore.putString(PrefKeys.INVITE_CODE, "");
    }

    /**
     * An empty or cleared invite code counts as none.
     */
    public static boolean hasInviteCode() {
        return !StringUtils.isEmpty(getInviteCode());
    }

    public static void saveLoginType(int loginType) {
        // Stored through SpUtils with DataHelper.context instead of PrefsStore.
        SpUtils.put(DataHelper.context, PrefKeys.LOGIN_TYPE, loginType);
    }

    public static int getLoginType() {
        // The stored value comes back as an Object and is cast to int, with 0 when the key is
        // absent.
        return (int) SpUtils.get(DataHelper.context, PrefKeys.LOGIN_TYPE, 0);
    }
}
