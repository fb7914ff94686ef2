package cn.evmerix.data.data.bean.activity;

/**
 * A user's challenge in an activity; status is true while it runs, obtainBonus is what it won.
 */
public class ActivityResultBean {

    private int id;
    private ActivityBean activity;
    private boolean status;
    private double obtainBonus;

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
}
