/*
 * Request body for paying an order. Each of the three builders returns a new bean with orderNo and
 * userId set and at most one trade type filled in.
 */
package cn.evmerix.data.data.bean.pay.postBean;

public class PayPostBean {

    /**
     * orderNo : 11
     * userId : 13531
     * aliTradeType : AppPay
     * wxTradeType : APP
     */

    private String orderNo;
    private int userId;
    private String aliTradeType;
    private String wxTradeType;

    /**
     * These are instance methods that ignore this and build a fresh bean, so a caller needs some
     * PayPostBean instance to call them.
     */
    public PayPostBean PayAliPostBean(String orderNo, int userId) {
        PayPostBean postBean = new PayPostBean();
        postBean.orderNo = orderNo;
        postBean.userId = userId;
        postBean.aliTradeType = "AppPay";
        return postBean;
    }

    public PayPostBean PayWXPostBean(String orderNo, int userId) {
        PayPostBean postBean = new PayPostBean();
        postBean.orderNo = orderNo;
        postBean.userId = userId;
        postBean.wxTradeType = "APP";
        return postBean;
    }

    /**
     * Leaves both trade types null, which is what sets the balance variant apart from the other
     * two.
     */
    public PayPostBean PayBalancePostBean(String orderNo, int userId) {
        PayPostBean postBean = new PayPostBean();
        postBean.orderNo = orderNo;
        postBean.userId = userId;
        return postBean;
    }

}
