/*
 * Holds the withdrawable balance of a cash account.
 */
package cn.evmerix.data.data.bean.account;

/**
 * A user's cash account; available is the balance that can be withdrawn.
 */
public class CashAccountBean {

    private double available;

    public double getAvailable() {
        return available;
    }
}
