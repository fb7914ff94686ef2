/*
 * One feedback record with its target, type, content, author and creation time.
 */
package cn.evmerix.data.data.bean.feeback;

public class FeedbackBean {

    public int id;
    public String createTime;
    public int targetId;
    public String content;
    public String type;
    public int userId;

}
