package cn.evmerix.data.data.bean.social;

/**
 * A user found by account id; no caller reads its fields.
 */
public class UserByIdBean {
}
