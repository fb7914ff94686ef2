/*
 * Same shape as MessageBlogBean but kept as its own type; public fields with no logic.
 */
package cn.evmerix.data.data.bean.message;

/**
 * One message as a message row shows it; status is true once read.
 */
public class MessageSystemBean {

    public int id;
    public String title;
    public String content;
    public long createTime;
    public boolean status;
}
