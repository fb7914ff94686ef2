package cn.evmerix.data.data.bean.protocol;

/**
 * The agreement text to show the user. content is free multi-line text.
 */
public class ProtocolBean {
    /**
     * createTime : 1545104393000
     * updateTime : 1530447871000
     * id : 1
     * title : 平台用户注册协议
     * position : user_register_lcdk_13
     * content :
1.不得发表如下信息:
反动、色情、非法、渲染低俗、点击诱惑、虚假信息
2.不得对app进行干扰与破坏:
转载、下载、传播、或利用浏览器、播放器、其他软件与服务器进行攻击以及非法接入app网络

无名之辈恕无门禁感谢理解
     */

    public long createTime;
    public long updateTime;
    public int id;
    public String title;
    public String position;
    public String content;

}
