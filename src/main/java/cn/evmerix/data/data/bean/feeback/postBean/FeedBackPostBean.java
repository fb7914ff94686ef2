/*
 * Request body for submitting feedback; targetId is an Integer so it may stay null.
 */
package cn.evmerix.data.data.bean.feeback.postBean;

public class FeedBackPostBean {

    public int userId;
    public Integer targetId;
    public String type;
    public String content;
}
