package cn.evmerix.data.data.bean.other;

/**
 * The about-us entry; no caller reads its fields.
 */
public class AboutUsBean {
}
