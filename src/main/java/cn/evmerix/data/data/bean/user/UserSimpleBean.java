package cn.evmerix.data.data.bean.user;

/**
 * 用户简单 信息类
 */
public class UserSimpleBean {

    /**
     * id : 0
     * userName : string
     * nickName : string
     * gender : 0
     * status : 0
     * mobile : string
     * email : string
     * deviceId : string
     * realName : string
     * intro : string
     * frequency : 3
     * window : 0
     * loginTime : 0
     * logoutTime : 0
     * accountId : string
     * photoCost : 0
     * callBaseCost : 0
     * callIncCost : 0
     * isFree : true
     * isProxy : true
     * signStatus : string
     * subscriptions : [{"id":0,"channel":"string","createTime":0,"expiredTime":0,"userId":0}]
     * presents : [{"upgrade":0,"expiredTime":0,"presentConfig":{"id":0,"name":"string","ingot":"string","price":0,"validity":0,"remark":"string","type":"string","params":"string","status":true,"createTime":0,"updateTime":0,"ingotDiscount":0,"priceDiscount":0},"createTime":0,"updateTime":0,"userId":0}]
     * roles : [{"id":0,"name":"string","remark":"string","createTime":0,"updateTime":0,"system":true}]
     * createTime : 0
     * updateTime : 0
     */

    public int id;
    /**
     * Only the listed fields are kept, and the other keys in the sample are dropped.
     */
    public String userName;
    public String nickName;
    public int status;
    public String mobile;
    public long birthday;
    public long createTime;
    public long updateTime;
}
