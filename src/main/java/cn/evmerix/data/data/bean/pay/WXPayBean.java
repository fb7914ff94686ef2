package cn.evmerix.data.data.bean.pay;

/**
 * WeChat pay order data; no caller reads its fields.
 */
public class WXPayBean {
}
