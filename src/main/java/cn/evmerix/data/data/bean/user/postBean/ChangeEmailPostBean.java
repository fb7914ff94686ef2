/*
 * Request body for changing a user's email, bundling the new address, an itac value and the
 * verification-code details. The constructor fills the nested code bean from the typed code plus
 * the id and target of a VerifyCodeBean. The getters and setters let either part be replaced
 * afterwards.
 */
package cn.evmerix.data.data.bean.user.postBean;

import cn.evmerix.data.data.bean.user.VerifyCodeBean;

public class ChangeEmailPostBean {

    private String itac;
    private String email;
    private UserVerifyCodeApiBean userVerifyCodeApi;

    /**
     * verifyCodeBean must not be null, since its id and receiveTarget are read at once; a null
     * argument throws a NullPointerException.
     */
    public ChangeEmailPostBean(String itac, String email, String code, VerifyCodeBean verifyCodeBean) {
        // The nested bean's private fields can be written directly here because Java gives an
        // enclosing class access to a nested class's private members.
        UserVerifyCodeApiBean userVerifyCodeApiBean = new UserVerifyCodeApiBean();
        userVerifyCodeApiBean.code = code;
        userVerifyCodeApiBean.id = verifyCodeBean.id;
        userVerifyCodeApiBean.receiveTarget = verifyCodeBean.receiveTarget;

        this.itac = itac;
        this.email = email;
        this.userVerifyCodeApi = userVerifyCodeApiBean;
    }


    public String getItac() {
        return itac;
    }

    public void setItac(String itac) {
        this.itac = itac;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public UserVerifyCodeApiBean getUserVerifyCodeApi() {
        return userVerifyCodeApi;
    }

    public void setUserVerifyCodeApi(UserVerifyCodeApiBean userVerifyCodeApi) {
        this.userVerifyCodeApi = userVerifyCodeApi;
    }

    /**
     * Holds the code the user typed together with the id and receive target of the code that was
     * sent, so that all three travel as one nested object.
     */
    public static class UserVerifyCodeApiBean {

        private String code;
        private int id;
        private String receiveTarget;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReceiveTarget() {
            return receiveTarget;
        }

        public void setReceiveTarget(String receiveTarget) {
            this.receiveTarget = receiveTarget;
        }
    }
}
