/*
 * Holds an id, a type, a WeChat number and an info text.
 */
package cn.evmerix.data.data.bean.protocol;

public class WxBean {
    /**
     * id : 1
     * type : 1
     * wechatNo : 111
     * info :
     */

    public int id;
    public int type;
    public String wechatNo;
    public String info;
}
