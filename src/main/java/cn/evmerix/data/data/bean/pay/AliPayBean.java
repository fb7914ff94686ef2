/*
 * Holds an order string and a user id behind getters and setters; the user id is 0 until it is
 * set.
 */
package cn.evmerix.data.data.bean.pay;

public class AliPayBean {

    private String orderStr;
    private int userId;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
