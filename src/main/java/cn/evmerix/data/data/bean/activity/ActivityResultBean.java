/*
 * Holds one of a user's challenges in an activity: the activity, whether it is running, the bonus
 * won, its order number and its details.
 */
package cn.evmerix.data.data.bean.activity;

import java.util.List;

/**
 * A user's challenge in an activity; status is true while it runs, obtainBonus is what it won.
 */
public class ActivityResultBean {

    private int id;
    private ActivityBean activity;
    private boolean status;
    private double obtainBonus;
    private String orderNo;
    /**
     * null when no details are given; callers need to check before looping over it.
     */
    private List<ChallengeDetailBean> challengeDetails;

    public int getId() {
        return id;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public boolean isStatus() {
        return status;
    }

    public double getObtainBonus() {
        return obtainBonus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public List<ChallengeDetailBean> getChallengeDetails() {
        return challengeDetails;
    }
}
