/*
 * Holds the fee rate for withdrawals.
 */
package cn.evmerix.data.data.bean.account;

/**
 * The withdraw config; withdrawRebate is the fee in percent.
 */
public class PoundageRatioBean {

    private double withdrawRebate;

    public double getWithdrawRebate() {
        return withdrawRebate;
    }
}
