package cn.evmerix.data.data.bean.pay;

/**
 * One recharge option; no caller reads its fields.
 */
public class RechargeConfigBean {
}
