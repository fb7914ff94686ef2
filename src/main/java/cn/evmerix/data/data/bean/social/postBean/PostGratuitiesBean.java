/*
 * Request body for a gratuity from userId to targetUserId for one item. Each of the three static
 * factories fills amount, targetId, targetUserId and userId, and they differ only in the
 * targetType they write.
 */
package cn.evmerix.data.data.bean.social.postBean;

public class PostGratuitiesBean {


    /**
     * amount : 0
     * remark : string
     * meta : string
     * targetId : string
     * targetType : string
     * targetUserId : 0
     * userId : 0
     */

    public double amount;
    /**
     * None of the factories sets remark or meta, so both stay null unless a caller assigns them.
     */
    public String remark;
    public String meta;
    public String targetId;
    public String targetType;
    public int targetUserId;
    public int userId;

    /**
     * Used for blog items; the target type depends on the anonymity flag.
     */
    public static PostGratuitiesBean createBlogGratuitiesBean(boolean isAnonymous, int targetUserId, String targetId, int userId, double amount) {
        PostGratuitiesBean postGratuitiesBean = new PostGratuitiesBean();
        postGratuitiesBean.amount = amount;
        postGratuitiesBean.targetId = targetId;
        // isAnonymous switches the target type between "AnonBlog" and "Blog".
        postGratuitiesBean.targetType = isAnonymous ? "AnonBlog" : "Blog";
        postGratuitiesBean.targetUserId = targetUserId;
        postGratuitiesBean.userId = userId;
        return postGratuitiesBean;
    }

    /**
     * Writes the fixed targetType "News"; targetId is a String, so a numeric id must be converted
     * by the caller.
     */
    public static PostGratuitiesBean createNewsGratuitiesBean(int targetUserId, String targetId, int userId, double amount) {
        PostGratuitiesBean postGratuitiesBean = new PostGratuitiesBean();
        postGratuitiesBean.amount = amount;
        postGratuitiesBean.targetId = targetId;
        postGratuitiesBean.targetType = "News";
        postGratuitiesBean.targetUserId = targetUserId;
        postGratuitiesBean.userId = userId;
        return postGratuitiesBean;
    }

    /**
     * Same as the news factory, but tags the gratuity "ActLive".
     */
    public static PostGratuitiesBean createActLiveGratuitiesBean(int targetUserId, String targetId, int userId, double amount) {
        PostGratuitiesBean postGratuitiesBean = new PostGratuitiesBean();
        postGratuitiesBean.amount = amount;
        postGratuitiesBean.targetId = targetId;
        postGratuitiesBean.targetType = "ActLive";
        postGratuitiesBean.targetUserId = targetUserId;
        postGratuitiesBean.userId = userId;
        return postGratuitiesBean;
    }
}
