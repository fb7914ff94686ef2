/*
 * Request body pairing a recharge configuration id with a user id; both are fixed through the
 * constructor, and there are no setters.
 */
package cn.evmerix.data.data.bean.pay.postBean;

/**
 * 充值
 */

public class CreateRechargePostBean {
    /**
     * userId : 3
     * rechargeConfigId : 1
     */
    private int rechargeConfigId;
    private int userId;
    public CreateRechargePostBean(int rechargeConfigId,int userId)
    {
        this.rechargeConfigId=rechargeConfigId;
        this.userId=userId;
    }
}
