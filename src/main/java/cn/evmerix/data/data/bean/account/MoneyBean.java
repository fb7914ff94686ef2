/*
 * Holds one money movement with its time, code, amount and direction.
 */
package cn.evmerix.data.data.bean.account;

/**
 * One money flow: type is the code "1" to "7" a trading row turns into its label, revenue is
 * "In" or "Out".
 */
public class MoneyBean {

    public int id;
    /**
     * A time in milliseconds, as DateUtils formats it.
     */
    public long createTime;
    public String type;
    public double amount;
    public String revenue;
}
