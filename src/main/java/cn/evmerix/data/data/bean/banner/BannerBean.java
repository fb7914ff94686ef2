/*
 * Carries one banner's fields and reads two navigation targets from them: an activity id parsed
 * from action, and the link string.
 */
package cn.evmerix.data.data.bean.banner;

import cn.evmerix.base.util.StringUtils;

public class BannerBean {
    public String action;
    public long createTime;
    public int id;
    public String image;
    public String imageFull;
    public String link;
    public String position;
    public int rank;
    public boolean status;
    public String title;
    public long updateTime;
    public String video;
    public String videoFull;

    /**
     * 轮播条移动到活动详情页 传参数用
     *
     * @return 返回-1 则表示非活动页 非-1 表示活动ID
     */
    public int jumpActivityDetail() {
        if (!StringUtils.isEmpty(action)) {
            if (action.contains("lcdk://activities/")) {//活动详情页
                String activity = action.substring("lcdk://activities/".length());
                try {
                    return Integer.parseInt(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns link unchanged when it is non-empty; an empty or null link yields null.
     */
    public String jumpWebView() {
        if (!StringUtils.isEmpty(link)) {
            return link;
        } else {
            return null;
        }
    }
}
