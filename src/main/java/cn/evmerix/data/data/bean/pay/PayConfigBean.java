/*
 * Describes one payment method. The three is* checks test code for a substring, so one code can
 * match more than one check, and code must be non-null before any check is called.
 */
package cn.evmerix.data.data.bean.pay;

public class PayConfigBean {

    public String appId;
    public String code;
    public long createTime;
    public int id;
    public String name;
    public int rank;
    public boolean status;
    public boolean thirdParty;
    public long updateTime;

    public boolean isAlipay() {
        return code.contains("alipay");
    }

    public boolean isWXpay() {
        return code.contains("wx");
    }

    public boolean isBalancePay() {
        return code.contains("balance");
    }
}
