/*
 * Holds one challenge day as read-only data: the sign date and the signed flag are filled only by
 * deserialization, since there are no setters or constructor.
 */
package cn.evmerix.data.data.bean.activity;

/**
 * One day of a challenge: the day to sign (start of day, ms) and whether it was signed.
 */
public class ChallengeDetailBean {
    private int id;
    private long signDate;
    private boolean signStatus;

    public int getId() {
        return id;
    }

    public long getSignDate() {
        return signDate;
    }

    public boolean isSignStatus() {
        return signStatus;
    }
}
