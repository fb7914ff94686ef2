/*
 * Holds the logo, title, summary and url for one share.
 */
package cn.evmerix.data.data.bean.share;

public class ShareBean {
    /**
     * summary : 朋友，来小鹿群星，跟群星一起玩.
     * title : 群星邀您来玩.
     */

    public String logo;
    public String summary;
    public String title;
    public String url;
}
