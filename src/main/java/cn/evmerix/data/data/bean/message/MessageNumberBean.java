/*
 * A single public count field with no logic, read directly by callers.
 */
package cn.evmerix.data.data.bean.message;

/**
 * The number of unread messages.
 */
public class MessageNumberBean {

    public int count;
}
