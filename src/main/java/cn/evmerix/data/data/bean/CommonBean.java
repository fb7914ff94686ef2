package cn.evmerix.data.data.bean;

/**
 * A reply whose data no caller reads; only success or error counts.
 */
public class CommonBean {
}
