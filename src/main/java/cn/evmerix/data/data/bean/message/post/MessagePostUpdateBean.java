/*
 * Request body built through its two setters and never read back in this class, since it has no
 * getters; a receiver id and the wanted read flag are all it carries.
 */
package cn.evmerix.data.data.bean.message.post;

/**
 * Marks the messages of one receiver read (status true) or unread.
 */
public class MessagePostUpdateBean {

    private int receiverUserId;
    private boolean status;

    public void setReceiverUserId(int receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
