package cn.evmerix.data.data.bean.account;

/**
 * A settlement account as created by AccountApi.addAccount; no caller reads its fields.
 */
public class AccountBean {
}
