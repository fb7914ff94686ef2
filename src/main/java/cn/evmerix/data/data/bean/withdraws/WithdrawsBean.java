/*
 * Read-only holder of the withdrawal account number, filled by deserialization.
 */
package cn.evmerix.data.data.bean.withdraws;

/**
 * The account a withdrawal goes to.
 */
public class WithdrawsBean {

    private String accountNumber;

    public String getAccountNumber() {
        return accountNumber;
    }
}
