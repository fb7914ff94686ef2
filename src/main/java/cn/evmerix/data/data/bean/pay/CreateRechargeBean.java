package cn.evmerix.data.data.bean.pay;

/**
 * A created recharge order; no caller reads its fields.
 */
public class CreateRechargeBean {
}
