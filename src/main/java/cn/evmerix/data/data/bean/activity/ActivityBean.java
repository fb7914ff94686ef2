/*
 * Holds an activity's details, time window, status and joining minimum.
 */
package cn.evmerix.data.data.bean.activity;

/**
 * An activity; activityStatus tells whether it is still open.
 */
public class ActivityBean {

    private int id;
    private String name;
    private String description;
    private String activityListImage;
    /**
     * These are boxed, so they are null when the value is missing, unlike the primitive fields,
     * which default to 0 or false.
     */
    private Long beginTime;
    private Long endTime;
    private boolean activityStatus;
    private int ruleId;
    private double minQuoteAmount;
    /**
     * null when no count is given, which is different from a count of 0.
     */
    private Integer joinCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getActivityListImage() {
        return activityListImage;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean isActivityStatus() {
        return activityStatus;
    }

    public int getRuleId() {
        return ruleId;
    }

    public double getMinQuoteAmount() {
        return minQuoteAmount;
    }

    public Integer getJoinCount() {
        return joinCount;
    }
}
