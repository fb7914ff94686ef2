package cn.evmerix.data.data.bean.user;

/**
 * 验证码
 */
public class VerifyCodeBean {

    /**
     * id : 21
     * type : 2
     * status : false
     * code : -YY64331
     * createTime : 1546274524000
     * updateTime : 1546274525000
     */

    public int id;
    /**
     * receiveTarget is where the code was sent. The times are kept as strings, although the sample
     * shows millis.
     */
    public String receiveTarget;
    public int type;
    public boolean status;
    public String code;
    public String createTime;
    public String updateTime;
}
