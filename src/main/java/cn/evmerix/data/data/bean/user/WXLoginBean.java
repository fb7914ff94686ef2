/*
 * Result of a WeChat login. Two flags tell whether a mobile number is bound and whether the user
 * is already registered, and a nested certificate carries the mobile, user name and weakPassword.
 * All fields are private behind getters and setters.
 */
package cn.evmerix.data.data.bean.user;

public class WXLoginBean {

    /**
     * bindMobileFlag : true
     * registeredUserFlag : false
     */

    private boolean bindMobileFlag;
    /**
     * No default is assigned, so loginCert is null until it is set, and callers must check it
     * before reading the certificate's fields.
     */
    private LoginCertBean loginCert;
    private boolean registeredUserFlag;

    public boolean isBindMobileFlag() {
        return bindMobileFlag;
    }

    public void setBindMobileFlag(boolean bindMobileFlag) {
        this.bindMobileFlag = bindMobileFlag;
    }

    public LoginCertBean getLoginCert() {
        return loginCert;
    }

    public void setLoginCert(LoginCertBean loginCert) {
        this.loginCert = loginCert;
    }

    public boolean isRegisteredUserFlag() {
        return registeredUserFlag;
    }

    public void setRegisteredUserFlag(boolean registeredUserFlag) {
        this.registeredUserFlag = registeredUserFlag;
    }

    /**
     * A plain holder with no logic; each getter returns exactly what was last set or deserialized,
     * and null if nothing was.
     */
    public static class LoginCertBean {
        /**
         * weakPassword :
         */

        private String mobile;
        private String userName;
        private String weakPassword;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getWeakPassword() {
            return weakPassword;
        }

        public void setWeakPassword(String weakPassword) {
            this.weakPassword = weakPassword;
        }
    }
}
